/*
 * Loads one sales bill row by its number with plain JDBC, mapping snake_case columns onto
 * SalesbillEntity properties.
 */
package com.calnelor.bigproject.in.core.domain.bill;

import com.calnelor.bigproject.in.core.repository.model.SalesbillEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class BillService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public SalesbillEntity selectSalesbillBySalesbillNo(String salesbillNo) {
        // singleResult gives null when no row matches, so callers treat null as a missing bill; it
        // throws IncorrectResultSizeDataAccessException if the number matches more than one row.
        return DataAccessUtils.singleResult(jdbcTemplate.query("select * from salesbill where salesbill_no = ?",
                new BeanPropertyRowMapper<>(SalesbillEntity.class), salesbillNo));
    }
}
