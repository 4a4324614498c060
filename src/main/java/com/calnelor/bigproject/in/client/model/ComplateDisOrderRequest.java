/*
 * Body of a matching-confirmation request: the JSON nests the bill number, handling method, cause
 * and attachments under complateDisOrderData.
 */
package com.calnelor.bigproject.in.client.model;

import java.util.List;

import lombok.Data;

@Data
public class ComplateDisOrderRequest {

    private ComplateDisOrderData complateDisOrderData;

    @Data
    public static class ComplateDisOrderData {

        private String salesBillNo;

        private String handlingMethod;

        private String cause;

        private List<Attach> attachs;
    }
}
