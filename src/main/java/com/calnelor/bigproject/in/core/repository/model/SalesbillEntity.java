/*
 * One salesbill row, filled by column name; attachs holds all attachments in a single string
 * column.
 */
package com.calnelor.bigproject.in.core.repository.model;

import lombok.Data;

@Data
public class SalesbillEntity {

    private String salesbillNo;

    private String purchaserNo;

    private Integer bookkeepingStatus;

    private String businessId;

    private String attachs;

    private String cause;

    private String updateUserName;
}
