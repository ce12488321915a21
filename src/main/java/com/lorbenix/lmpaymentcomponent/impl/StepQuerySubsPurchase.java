/*
 * Payment step 5 asks the client for subscription (mode 1) purchases. Each record that passes
 * checkValidPurchase is put into dataHub.purchasedItems under its productId. If the order has no
 * product ids, the query is made without a list; otherwise the ids narrow it. Both branches share
 * the same callbacks: failure and cancel end the step with the matching result, and a loaded list
 * always ends in success.
 */
package com.lorbenix.lmpaymentcomponent.impl;

import com.lorbenix.lmpaymentcomponent.PaymentClient;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PaymentStep2;
import com.lorbenix.lmpaymentcomponent.PaymentTask;

import billing.PurchaseRecord;
import billing.QueryPurchasesCallback;

import java.util.List;

public class StepQuerySubsPurchase
        extends PaymentStep2 {

    public StepQuerySubsPurchase(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        PaymentOrder paymentOrder = dataHub.context;
        List<String> productIds = paymentOrder.productIds;

        // A null or empty list is not an error here. It picks the queryPurchases overload that
        // takes no product ids, while steps 4 and 7 fail with code 14 on such a list.
        if (productIds == null || productIds.isEmpty()) {
            client.queryPurchases(1, new QueryPurchasesCallback() {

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
                public void onPurchasesLoaded(List<PurchaseRecord> items) {
                    // An invalid record is skipped without failing the step. The put is keyed by
                    // productId, so a second valid record for one product replaces the first if
                    // purchasedItems has map semantics.
                    for (PurchaseRecord item : items) {
                        //检查购买记录是否合法
                        if (!checkValidPurchase(item)) continue;
                        //刷新数据
                        dataHub.purchasedItems.put(item.productId, item);
                    }

                    // The step succeeds even when nothing was kept.
                    callStepSuccess();
                }

            });
        } else {
            // The order's product ids are passed to narrow the query; apart from that, the
            // callbacks match the branch above.
            client.queryPurchases(1, productIds, new QueryPurchasesCallback() {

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
                public void onPurchasesLoaded(List<PurchaseRecord> items) {
                    for (PurchaseRecord item : items) {
                        //检查购买记录是否合法
                        if (!checkValidPurchase(item)) continue;
                        //刷新数据
                        dataHub.purchasedItems.put(item.productId, item);
                    }

                    // A loaded list ends in success here too, whether or not any record was kept.
                    callStepSuccess();
                }

            });
        }
    }

    @Override
    public int getNumber() {
        return 5;
    }
}
