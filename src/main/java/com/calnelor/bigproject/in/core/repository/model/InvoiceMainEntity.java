/*
 * One invoice_main row; BeanPropertyRowMapper fills the fields from snake_case columns such as
 * invoice_allocation_status.
 */
package com.calnelor.bigproject.in.core.repository.model;

import lombok.Data;

@Data
public class InvoiceMainEntity {

    private Long id;

    private String salesbillNo;

    private Integer status;

    private Integer invoiceAllocationStatus;

    private String businessId;
}
