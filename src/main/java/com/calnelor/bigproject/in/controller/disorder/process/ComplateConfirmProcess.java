/*
 * Completes a manual matching of invoices to one sales bill. A request passes field checks, and is
 * refused if any voided invoice is still marked as matched. It then takes a Redis lock on the bill
 * number and loads the sales bill, rejecting bills already booked. Some purchasers and some
 * handling methods must also supply attachments and a cause. The matched invoice ids go to
 * disposeOrderService.disposeOrder. On any exception the bill's business id is reconciled and a
 * failure is returned, while the finally block always sends the end message and releases the lock.
 */
package com.calnelor.bigproject.in.controller.disorder.process;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.bigproject.in.client.model.Attach;
import com.calnelor.bigproject.in.client.model.ComplateDisOrderRequest;
import com.calnelor.bigproject.in.core.domain.bill.BillService;
import com.calnelor.bigproject.in.core.domain.disorder.DisposeOrderService;
import com.calnelor.bigproject.in.core.domain.disorder.MsgService;
import com.calnelor.bigproject.in.core.domain.invoicemain.InvoiceMainService;
import com.calnelor.bigproject.in.core.enums.bill.BookkeepingStatusEnum;
import com.calnelor.bigproject.in.core.enums.bill.CompanyNumberEnum;
import com.calnelor.bigproject.in.core.enums.bill.HandlingMethodEnum;
import com.calnelor.bigproject.in.core.enums.bill.InvoiceConfigurationStatusEnum;
import com.calnelor.bigproject.in.core.enums.bill.InvoiceStatusEnum;
import com.calnelor.bigproject.in.core.repository.model.InvoiceMainEntity;
import com.calnelor.bigproject.in.core.repository.model.SalesbillEntity;
import com.calnelor.elephant.basecommon.exception.ElephantException;
import com.calnelor.elephant.basecommon.help.RedisUtils;
import com.calnelor.elephant.basecommon.process.AbstractApiProcess;
import com.calnelor.elephant.basecommon.process.response.CommonResponse;
import com.calnelor.elephant.basecommon.vaildate.ValidatorUtil;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.util.List;

import javax.validation.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ComplateConfirmProcess extends AbstractApiProcess<ComplateDisOrderRequest, Boolean> {

    private static final Logger logger = LoggerFactory.getLogger(ComplateConfirmProcess.class);

    @Autowired
    private DisposeOrderService disposeOrderService;

    @Autowired
    private InvoiceMainService invoiceMainService;

    @Autowired
    private BillService billService;

    @Autowired
    private MsgService msgService;

    /**
     * Only takes the lock; releasing it goes through disposeOrderService.releaseLock.
     */
    @Autowired
    private RedisUtils redisUtils;

    /**
     * Runs the inherited checks first, then requires both the sales bill number and the handling
     * method, so process can read them without rechecking.
     */
    @Override
    protected void check(ComplateDisOrderRequest request) throws ValidationException {
        super.check(request);
        String handlingMethod = request.getComplateDisOrderData().getHandlingMethod();
        if(ValidatorUtil.isEmpty(request.getComplateDisOrderData().getSalesBillNo())){
            throw new ValidationException("业务单号【salesbillNo】不能为空");
        }
        if(ValidatorUtil.isEmpty(handlingMethod)){
            throw new ValidationException("处理方式【handlingMethod】不能为空");
        }
    }

    @Override
    protected CommonResponse<Boolean> process(ComplateDisOrderRequest request) throws RuntimeException {

        //作废发票禁止处理（先移出来再提交配单）
        String salesBillNo = request.getComplateDisOrderData().getSalesBillNo();
        List<InvoiceMainEntity> invalidInvoiceMainList = invoiceMainService.selectInvoiceMainBySalesBillNo(salesBillNo);
        // Counts invoices that are both voided and still allocated as matched; a null allocation
        // status is skipped. This check runs before the lock is taken, so a rejected bill never
        // locks.
        long invalidNum = invalidInvoiceMainList.stream().filter(
                invoiceMain -> InvoiceStatusEnum.INVALID.getCode().intValue() == invoiceMain.getStatus().intValue() &&
                        null != invoiceMain.getInvoiceAllocationStatus() && invoiceMain.getInvoiceAllocationStatus().intValue() ==
                        InvoiceConfigurationStatusEnum.ALREADY_MATCHING.getCode().intValue()).count();
        if(invalidNum > 0){
            return CommonResponse.failed("结算单下存在作废发票，请先从已保存里移除作废发票再提交配单");
        }


        String handlingMethod = request.getComplateDisOrderData().getHandlingMethod();
        List<Attach> attachs = request.getComplateDisOrderData().getAttachs(); //附件
        String cause = request.getComplateDisOrderData().getCause(); //配单原因
        SalesbillEntity salesBillEntity = null;
        boolean isException = false;

        // One lock key per sales bill number, so concurrent submissions for the same bill are
        // serialized while different bills proceed in parallel.
        String lockKey = "in:disOrderProcess:process:" + salesBillNo;
        String businessId = null;
        try {
            if (!redisUtils.tryGetDistributedLock(lockKey, lockKey, 15000, 10, 60L)) {
                logger.warn("disOrderProcess,获取锁失败,lockKey:{}", lockKey);
                // Clearing the key means the finally block passes null to releaseLock instead of
                // the key of a lock this call never acquired.
                lockKey = null;

                // Like every exception in this try, this is turned into a failed response by the
                // catch below rather than propagated.
                throw new ElephantException("此单据正被其他人员操作中,请重试!");
            }
            logger.info("----disOrder 1 salesBillNo:{}", salesBillNo);

            //查询业务单
            salesBillEntity = billService.selectSalesbillBySalesbillNo(salesBillNo);
            if(ValidatorUtil.isEmpty(salesBillEntity)){
                // Returning here still runs the finally block, which then gets a null bill and
                // isException false.
                return CommonResponse.failed("业务单不存在");
            }
            logger.info("手动配单业务单信息,{}",salesBillEntity);
            businessId = salesBillEntity.getBusinessId();
            // A booked bill is rejected; the ValidationException becomes a failed response through
            // the catch.
            if(ValidatorUtil.isNotEmpty(salesBillEntity.getBookkeepingStatus()) && salesBillEntity.getBookkeepingStatus() == BookkeepingStatusEnum.YES.getCode()){
                throw new ValidationException("非法操作,已记账单据不能进行配单操作");
            }

            String number = salesBillEntity.getPurchaserNo();
            // Purchasers whose number matches the KI or WT code are held to the same attachment
            // and cause rules as the three reception handling methods.
            boolean isReview = (CompanyNumberEnum.KI.getCode().equals(number)
                    || CompanyNumberEnum.WT.getCode().equals(number));
            if (isReview || HandlingMethodEnum.OTHER_RECEPTION.getCode().equals(handlingMethod)
                    || HandlingMethodEnum.HIGH_RECEPTION.getCode().equals(handlingMethod)
                    || HandlingMethodEnum.LOW_RECEPTION.getCode().equals(handlingMethod)) {
                valAttach(request,salesBillNo); // validation attachs
                valCause(request,salesBillNo); // validation cause
            }

            String attachsJson = null;
            if(ValidatorUtil.isNotEmpty(attachs)) attachsJson = JSONObject.toJSONString(attachs);
            // A non-empty attachment list whose JSON is under 20 characters is taken as a failed
            // upload; for example, fastjson omits null fields, so one attachment with no fields
            // set serializes to "[{}]", 4 characters.
            if (ValidatorUtil.isNotEmpty(attachs) && attachsJson.length() < 20){
                throw new ValidationException("附件上传失败,attachsJson:" + attachsJson + ",attachs:" + attachs);
            }

            // This overload returns only the ids of invoices whose allocation status is already
            // matched; without any there is nothing to dispose, so the call fails.
            List<Long> saveInvoicePrimaryIds = invoiceMainService.selectInvoiceMainBySalesBillNo(salesBillNo,
                    InvoiceConfigurationStatusEnum.ALREADY_MATCHING.getCode()); // 选择已配发票
            if(ValidatorUtil.isEmpty(saveInvoicePrimaryIds)){
                return CommonResponse.failed("配单异常：发票未勾选");
            }

            salesBillEntity.setAttachs(attachsJson); //附件
            salesBillEntity.setCause(cause); //配单原因
            IAuthorizedUser authorizedUser = UserInfoHolder.get();
            // The update user name is set only when a user is logged in; otherwise the loaded
            // value is kept.
            if (null != authorizedUser) { //当前登录用户为空，不处理
                salesBillEntity.setUpdateUserName(authorizedUser.getUsername()); //当前登录员工
            }
            logger.info("----disOrder 2 salesBillNo:{}", salesBillNo);
            //处理订单
            disposeOrderService.disposeOrder(salesBillEntity,saveInvoicePrimaryIds,handlingMethod);
            logger.info("----disOrder b salesBillNo:{}", salesBillNo);
        }catch (Exception e){
            isException = true;
            logger.error("complateConfirmProcess,salesBillNo:{}, exception:{}", salesBillNo, e.getStackTrace());

            if (ValidatorUtil.isNotEmpty(salesBillEntity)) {
                // isUpdate is true only when the bill had no business id when loaded but has one
                // now, meaning it was set on the entity during this call.
                boolean isUpdate = ValidatorUtil.isEmpty(businessId) && ValidatorUtil.isNotEmpty(salesBillEntity.getBusinessId());
                disposeOrderService.updateSalesbillBusinessId(salesBillEntity, isUpdate);
            }

            return CommonResponse.failed(e.getMessage());
        } finally {
            try {
                // Runs on every exit, including the early returns, so the bill may be null here. A
                // failure to send is only logged, so the lock below is still released.
                disposeOrderService.sendMsgByDisOrderEnd(salesBillEntity, isException);
            }catch (Exception e){
                logger.warn("sendMsgByDisOrderEnd error,salesBillNo:{},exception:{}", salesBillEntity.getSalesbillNo(),
                        e.getStackTrace());
            }

            disposeOrderService.releaseLock(lockKey);
        }


        // Reached only when the try block finishes without returning.
        return CommonResponse.ok("操作成功.");
    }

    /**
     * Requires a non-empty list in which every attachment is non-null and has both a name and a
     * URL; the first bad entry stops the loop.
     */
    private void valAttach(ComplateDisOrderRequest request,String salesBillNo){
        if (ValidatorUtil.isEmpty(request.getComplateDisOrderData().getAttachs()))
            throw new ValidationException("附件未上传");
        for (Attach attach : request.getComplateDisOrderData().getAttachs()) {
            if(ValidatorUtil.isEmpty(attach) || ValidatorUtil.isEmpty(attach.getName()) || ValidatorUtil.isEmpty(attach.getUrl())){
                logger.error("附件上传失败,salesBillNo:{},attach:{}", salesBillNo, ValidatorUtil.isEmpty(attach) ? attach : attach.toString());
                throw new ValidationException("附件上传失败");
            }
        }
    }

    /**
     * Only emptiness is checked; any non-empty cause is accepted.
     */
    private void valCause(ComplateDisOrderRequest request,String salesBillNo){
        if (ValidatorUtil.isEmpty(request.getComplateDisOrderData().getCause()))
            throw new ValidationException("配单原因【cause】不能为空");
    }
}
