/*
 * Handling methods, each coded by its constant name, for example HIGH_RECEPTION.
 */
package com.calnelor.bigproject.in.core.enums.bill;

public enum HandlingMethodEnum {
    OTHER_RECEPTION, HIGH_RECEPTION, LOW_RECEPTION;

    public String getCode() {
        return name();
    }
}
