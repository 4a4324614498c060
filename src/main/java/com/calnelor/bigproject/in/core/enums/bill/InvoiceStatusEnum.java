/*
 * Invoice status values; INVALID has code 0, which the test uses for a voided invoice.
 */
package com.calnelor.bigproject.in.core.enums.bill;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum InvoiceStatusEnum {
    INVALID(0);

    private final Integer code;
}
