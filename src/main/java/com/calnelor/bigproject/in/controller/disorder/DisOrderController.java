/*
 * Exposes one POST endpoint that hands the JSON confirmation request to ComplateConfirmProcess and
 * returns its CommonResponse as is; success or refusal is carried in the response message.
 */
package com.calnelor.bigproject.in.controller.disorder;

import com.calnelor.bigproject.in.client.model.ComplateDisOrderRequest;
import com.calnelor.bigproject.in.controller.disorder.process.ComplateConfirmProcess;
import com.calnelor.elephant.basecommon.process.response.CommonResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.*;

@RestController
public class DisOrderController {

    @Autowired
    private ComplateConfirmProcess complateConfirmProcess;

    @PostMapping("/disOrder/complateConfirm")
    public CommonResponse<Boolean> complateConfirm(@RequestBody ComplateDisOrderRequest request) {
        // Nothing is validated in the controller, so every refusal message comes from the process.
        return complateConfirmProcess.execute(request);
    }
}
