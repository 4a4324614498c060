// Stand-in for the maker's base library: emptiness checks.
package com.calnelor.elephant.basecommon.vaildate;

import org.springframework.util.ObjectUtils;

public class ValidatorUtil {

    public static boolean isEmpty(Object value) {
        return ObjectUtils.isEmpty(value instanceof String ? ((String) value).trim() : value);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
