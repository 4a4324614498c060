/*
 * Reads the invoices of a sales bill, either as full rows or as just the ids in a given allocation
 * status.
 */
package com.calnelor.bigproject.in.core.domain.invoicemain;

import com.calnelor.bigproject.in.core.repository.model.InvoiceMainEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class InvoiceMainService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Returns every invoice of the bill whatever its status, or an empty list if it has none.
     */
    public List<InvoiceMainEntity> selectInvoiceMainBySalesBillNo(String salesBillNo) {
        return jdbcTemplate.query("select * from invoice_main where salesbill_no = ?",
                new BeanPropertyRowMapper<>(InvoiceMainEntity.class), salesBillNo);
    }

    /**
     * A null status matches nothing, since SQL's = with null is never true; for S1's three
     * invoices with statuses 1, 1 and null, code 1 gives two ids.
     */
    public List<Long> selectInvoiceMainBySalesBillNo(String salesBillNo, Integer invoiceAllocationStatus) {
        return jdbcTemplate.queryForList("select id from invoice_main where salesbill_no = ? and invoice_allocation_status = ?",
                Long.class, salesBillNo, invoiceAllocationStatus);
    }
}
