/*
 * Company numbers whose code is the constant's own name, such as KI.
 */
package com.calnelor.bigproject.in.core.enums.bill;

public enum CompanyNumberEnum {
    KI, WT;

    public String getCode() {
        return name();
    }
}
