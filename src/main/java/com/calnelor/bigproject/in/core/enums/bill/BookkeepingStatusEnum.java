/*
 * Bookkeeping state stored as an int code; YES is 1.
 */
package com.calnelor.bigproject.in.core.enums.bill;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum BookkeepingStatusEnum {
    YES(1);

    private final int code;
}
