/*
 * Calls the confirmation endpoint over HTTP against an in-memory H2 database and Redis, seeding
 * rows with JDBC and then checking the message, business ids, msg rows and lock key; one test
 * covers a success, the other each refusal in turn.
 */
package com.calnelor.bigproject.in;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "spring.datasource.url=jdbc:h2:mem:test")
class ComplateConfirmTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Returns only the message field of the answer; more is spliced inside complateDisOrderData,
     * so it must start with a comma.
     */
    private String confirm(String salesBillNo, String handlingMethod, String more) {
        // fastjson accepts the single quotes and bare keys and turns the text into a map that is
        // posted as JSON.
        String data = "{complateDisOrderData:{salesBillNo:'" + salesBillNo + "',handlingMethod:'" + handlingMethod + "'" + more + "}}";
        return (String) rest.postForObject("/disOrder/complateConfirm", JSON.parseObject(data), Map.class).get("message");
    }

    private Object column(String sql) {
        return jdbc.queryForList(sql, String.class);
    }

    @Test
    void confirmsMatching() {
        jdbc.update("insert into salesbill (salesbill_no) values ('S1')");
        // Two invoices are already matched (status 1) and one is not, so only the first two should
        // get the business id.
        jdbc.update("insert into invoice_main (salesbill_no, status, invoice_allocation_status) values ('S1', 1, 1), ('S1', 1, 1), ('S1', 1, null)");
        assertEquals("操作成功.", confirm("S1", "NORMAL", ""));
        // The generated id is unknown beforehand, so it is read back from the updated bill.
        String businessId = jdbc.queryForObject("select business_id from salesbill where business_id is not null and handling_method = 'NORMAL'", String.class);
        assertEquals(Arrays.asList(businessId, businessId, null), column("select business_id from invoice_main where salesbill_no = 'S1' order by id"));
        assertEquals(Arrays.asList("配单完成"), column("select content from msg where salesbill_no = 'S1'"));
        // The lock for S1 must be gone once the call ends.
        assertFalse(redis.hasKey("in:disOrderProcess:process:S1"));
    }

    @Test
    void refuses() {
        // S3 is already booked, and S4 belongs to purchaser KI and has no attachments.
        jdbc.update("insert into salesbill (salesbill_no, purchaser_no, bookkeeping_status) values ('S3', 'P', 1), ('S4', 'KI', null), ('S5', 'P', null)");
        // S2 has no bill row but gets the voided-invoice answer, so invoices are checked before
        // the bill lookup.
        jdbc.update("insert into invoice_main (salesbill_no, status, invoice_allocation_status) values ('S2', 0, 1)");
        assertEquals("业务单号【salesbillNo】不能为空", confirm(" ", "NORMAL", ""));
        assertEquals("结算单下存在作废发票，请先从已保存里移除作废发票再提交配单", confirm("S2", "NORMAL", ""));
        assertEquals("业务单不存在", confirm("S9", "NORMAL", ""));
        assertEquals("非法操作,已记账单据不能进行配单操作", confirm("S3", "NORMAL", ""));
        // A refused booked bill still records a failure message.
        assertEquals(Arrays.asList("配单失败"), column("select content from msg where salesbill_no = 'S3'"));
        assertEquals("附件未上传", confirm("S4", "NORMAL", ""));
        // HIGH_RECEPTION requires a cause even when attachments are given.
        assertEquals("配单原因【cause】不能为空", confirm("S5", "HIGH_RECEPTION", ",attachs:[{name:'a',url:'u'}]"));
        assertEquals("配单异常：发票未勾选", confirm("S5", "NORMAL", ""));
        // Another holder takes the lock with a different value.
        redis.opsForValue().set("in:disOrderProcess:process:S5", "other");
        assertEquals("此单据正被其他人员操作中,请重试!", confirm("S5", "NORMAL", ""));
        // The other holder's lock survives the refused call with its value unchanged.
        assertEquals("other", redis.opsForValue().getAndDelete("in:disOrderProcess:process:S5"));
    }
}
