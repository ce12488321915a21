/*
 * Payment step 6 starts an in-app purchase (mode 0) for exactly one product. First it empties four
 * data store collections. Then it checks the order's product list and looks up both the
 * OrderRequest and the Clip for that single SKU. Any check that misses fails the step with code
 * 14, 17, 15 or 7. Only the client's failure and cancel callbacks are handled here.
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
import billing.PurchaseCallback;

import java.util.List;

import app.model6.Clip;

import app.payment5.TextPair;

public class StepPurchaseInApp
        extends PaymentStep2 {

    public StepPurchaseInApp(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        // Clearing runs before any check. Even a run that fails at the product list check leaves
        // the purchased, owned, unconsumed and sku-detail collections empty.
        dataHub.purchasedItems.clear();
        dataHub.ownedItems.clear();
        dataHub.unconsumedItems.clear();
        dataHub.skuDetailsList.clear();

        PaymentOrder paymentOrder = dataHub.context;
        List<String> productIds = paymentOrder.productIds;
        // A null list and an empty list are both reported as code 14.
        if (productIds == null || productIds.isEmpty()) {
            //发现异常
            callStepFail(PaymentResult.createFailure(getNumber(), 14));
            return;
        }

        //如果消费清单中超过 1 条
        if (productIds.size() > 1) {
            //发现异常
            callStepFail(PaymentResult.createFailure(getNumber(), 17));
            return;
        }

        //取得产品信息
        String sku = productIds.get(0);
        //从数据仓库中查找订购单
        OrderRequest order = dataHub.getPurchaseDetail(sku);
        //从数据仓库中查找商品条目
        Clip clip = dataHub.getSkuDetail(sku);
        // Both lookups run before either result is checked. If both are missing, code 15 for the
        // order is reported and code 7 for the Clip is never reached.
        if (order == null) {
            //发现异常
            callStepFail(PaymentResult.createFailure(getNumber(), 15));
            return;
        }

        if (clip == null) {
            //发现异常
            callStepFail(PaymentResult.createFailure(getNumber(), 7));
            return;
        }

        // The payload pairs the order's appId with the Clip's title. The Clip also supplies the
        // source and path arguments of the purchase call.
        TextPair payload = new TextPair(paymentOrder.appId, clip.title);
        // A cancel is built with createCancel, not createFailure, so the caller can tell a user
        // cancel from a failed purchase by the result, even though both go through callStepFail.
        client.purchase(0, order, clip.source, clip.path, payload, new PurchaseCallback() {

            //购买失败
            @Override
            public void onFailure(int code) {
                //发现异常
                callStepFail(PaymentResult.createFailure(getNumber(), code));
            }

            //购买取消
            @Override
            public void onCancel(int code) {
                //中断购买
                callStepFail(PaymentResult.createCancel(getNumber(), code));
            }

        });
    }

    @Override
    public int getNumber() {
        return 6;
    }
}
