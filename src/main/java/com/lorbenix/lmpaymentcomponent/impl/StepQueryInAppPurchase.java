/*
 * Payment step 3 asks the client for in-app (mode 0) purchases. Each record that passes
 * checkValidPurchase is put into dataHub.purchasedItems under its productId. If the order has no
 * product ids, the query is made without a list; otherwise the ids are passed with it. Both
 * branches use the same callbacks: failure and cancel end the step with the matching result, and a
 * loaded list always ends in success.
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

public class StepQueryInAppPurchase
        extends PaymentStep2 {

    public StepQueryInAppPurchase(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        PaymentOrder paymentOrder = dataHub.context;
        List<String> productIds = paymentOrder.productIds;
        // A null or empty list does not fail the step, unlike steps 2, 6 and 7. It selects the
        // queryPurchases overload that takes no product ids.
        if (productIds == null || productIds.isEmpty()) {
            client.queryPurchases(0, new QueryPurchasesCallback() {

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
                    // An invalid record is skipped, not treated as an error. Records are put under
                    // item.productId, so two valid records for the same product leave only the
                    // later one if purchasedItems has map semantics.
                    for (PurchaseRecord item : items) {
                        //检查购买记录是否合法
                        if (!checkValidPurchase(item)) continue;
                        //刷新数据
                        dataHub.purchasedItems.put(item.productId, item);
                    }

                    // Success is reported even when the list was empty or every record was
                    // skipped.
                    callStepSuccess();
                }

            });
        } else {
            // Only the product ids on the order go to the client here. The handling of the result
            // is the same as in the branch above.
            client.queryPurchases(0, productIds, new QueryPurchasesCallback() {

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

                    // This branch also succeeds whether or not any record was kept.
                    callStepSuccess();
                }

            });
        }
    }

    @Override
    public int getNumber() {
        return 3;
    }

}
