// Stand-in for the maker's base library: an API's answer.
package com.calnelor.elephant.basecommon.process.response;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CommonResponse<T> {

    private Integer code;

    private String message;

    private T result;

    public static <T> CommonResponse<T> ok(String message) {
        return new CommonResponse<>(1, message, null);
    }

    public static <T> CommonResponse<T> failed(String message) {
        return new CommonResponse<>(0, message, null);
    }
}
