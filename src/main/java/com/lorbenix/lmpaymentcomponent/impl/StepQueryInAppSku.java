/*
 * Payment step 2 fetches in-app (mode 0) sku details for the product ids on the current order.
 * Each returned OrderRequest is stored in dataHub.purchaseDetails under its productId. Unlike step 14,
 * it needs a non-empty product list.
 */
package com.lorbenix.lmpaymentcomponent.impl;

import com.lorbenix.lmpaymentcomponent.PaymentClient;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PaymentStep2;
import com.lorbenix.lmpaymentcomponent.PaymentTask;

import billing.OrderRequest;
import billing.SkuDetailsCallback;

import java.util.List;

public class StepQueryInAppSku
        extends PaymentStep2 {

    public StepQueryInAppSku(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        PaymentOrder paymentOrder = dataHub.context;
        List<String> productIds = paymentOrder.productIds;
        // An order with a null or empty product list fails here with code 14. The purchase query
        // step 3 handles the same case by querying without a list.
        if (productIds == null || productIds.isEmpty()) {
            //发现异常
            callStepFail(PaymentResult.createFailure(getNumber(), 14));
            return;
        }

        client.querySkuDetails(0, productIds, new SkuDetailsCallback() {

            //连接失败
            @Override
            public void onFailure(int code) {
                //发现异常
                callStepFail(PaymentResult.createFailure(getNumber(), code));
            }

            //连接中断
            @Override
            public void onCancel(int code) {
                //发现异常
                callStepFail(PaymentResult.createCancel(getNumber(), code));
            }

            //连接成功
            @Override
            public void onSkuDetailsLoaded(List<OrderRequest> items) {
                // purchaseDetails is not cleared in this step. New entries are added alongside whatever
                // it already holds, and success follows even when the returned list is empty.
                for (OrderRequest item : items) {
                    //数据仓库处理
                    dataHub.purchaseDetails.put(item.productId, item);
                }

                callStepSuccess();
            }

        });
    }

    @Override
    public int getNumber() {
        return 2;
    }
}
