/*
 * Records the result of matching a sales bill: disposeOrder links the bill and its chosen invoices
 * through one business id, and the other methods store a done or failed message and free the
 * bill's Redis lock; no method calls another, so the caller sets the order.
 */
package com.calnelor.bigproject.in.core.domain.disorder;

import com.calnelor.bigproject.in.core.repository.model.SalesbillEntity;
import com.calnelor.elephant.basecommon.help.RedisUtils;
import com.calnelor.elephant.basecommon.vaildate.ValidatorUtil;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DisposeOrderService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private MsgService msgService;

    @Autowired
    private RedisUtils redisUtils;

    /**
     * The bill update and the invoice updates share one transaction, so a failing invoice update
     * rolls back the bill update too.
     */
    @Transactional
    public void disposeOrder(SalesbillEntity salesbill, List<Long> invoiceIds, String handlingMethod) {
        // An existing business id is kept, so a repeat confirmation links new invoices to the same
        // id.
        if (ValidatorUtil.isEmpty(salesbill.getBusinessId())) {
            salesbill.setBusinessId(UUID.randomUUID().toString());
        }
        jdbcTemplate.update("update salesbill set business_id = ?, handling_method = ?, attachs = ?, cause = ?, update_user_name = ? where salesbill_no = ?",
                salesbill.getBusinessId(), handlingMethod, salesbill.getAttachs(), salesbill.getCause(),
                salesbill.getUpdateUserName(), salesbill.getSalesbillNo());
        for (Long invoiceId : invoiceIds) {
            jdbcTemplate.update("update invoice_main set business_id = ? where id = ?", salesbill.getBusinessId(), invoiceId);
        }
    }

    /**
     * Does nothing when isUpdate is false; otherwise it writes only the bill's current business
     * id.
     */
    public void updateSalesbillBusinessId(SalesbillEntity salesbill, boolean isUpdate) {
        if (isUpdate) {
            jdbcTemplate.update("update salesbill set business_id = ? where salesbill_no = ?",
                    salesbill.getBusinessId(), salesbill.getSalesbillNo());
        }
    }

    public void sendMsgByDisOrderEnd(SalesbillEntity salesbill, boolean isException) {
        if (salesbill != null) {
            msgService.sendMsg(salesbill.getSalesbillNo(), isException ? "配单失败" : "配单完成");
        }
    }

    public void releaseLock(String lockKey) {
        if (lockKey != null) {
            // The key itself is passed as the request id, so the lock is expected to hold its own
            // key as its value.
            redisUtils.releaseDistributedLock(lockKey, lockKey);
        }
    }
}
