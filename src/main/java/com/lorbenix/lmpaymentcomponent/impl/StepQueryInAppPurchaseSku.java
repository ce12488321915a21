/*
 * Payment step 14 fetches in-app (mode 0) sku details for the products of the purchases already
 * held in the data store. Each returned OrderRequest is stored in dataHub.purchaseDetails under its
 * productId. With no stored purchases the step succeeds without calling the client.
 */
package com.lorbenix.lmpaymentcomponent.impl;

import com.lorbenix.lmpaymentcomponent.PaymentClient;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PaymentStep2;
import com.lorbenix.lmpaymentcomponent.PaymentTask;

import billing.OrderRequest;
import billing.PurchaseRecord;
import billing.SkuDetailsCallback;

import java.util.ArrayList;
import java.util.List;

public class StepQueryInAppPurchaseSku
        extends PaymentStep2 {

    public StepQueryInAppPurchaseSku(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        //从数据仓库中取得库存记录
        List<PurchaseRecord> items = dataHub.getPurchasedItems();
        //如果库存记录是空的
        if (items.isEmpty()) {
            //步骤成功
            callStepSuccess();
            // This early return keeps an empty id list from reaching querySkuDetails, and success
            // is reported only once.
            return;
        }

        // Ids are collected in the order getPurchasedItems returns the records, and duplicates are
        // not removed here.
        List<String> productIds = new ArrayList<String>();
        for (PurchaseRecord item : items) {
            productIds.add(item.productId);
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
                // Only the details the client returns are stored. A product it leaves out gets no
                // entry, and the step still succeeds.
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
        return 14;
    }
}
