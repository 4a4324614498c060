/*
 * Invoice allocation state; ALREADY_MATCHING has the Integer code 1.
 */
package com.calnelor.bigproject.in.core.enums.bill;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum InvoiceConfigurationStatusEnum {
    ALREADY_MATCHING(1);

    private final Integer code;
}
