/*
 * Stores a notice for a sales bill as a row in the msg table.
 */
package com.calnelor.bigproject.in.core.domain.disorder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MsgService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public void sendMsg(String salesbillNo, String content) {
        // Each call inserts a new row, so repeated calls for one bill leave several messages.
        jdbcTemplate.update("insert into msg (salesbill_no, content) values (?, ?)", salesbillNo, content);
    }
}
