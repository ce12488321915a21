/*
 * Payment step 7 starts a subscription purchase (mode 1) for exactly one product. First it empties
 * four data store collections. Then it checks the order's product list and looks up both the
 * OrderRequest and the Clip for that SKU, failing with code 14, 17, 15 or 7 when a check misses.
 * Only the client's failure and cancel callbacks are handled here.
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

public class StepPurchaseSubs
        extends PaymentStep2 {

    public StepPurchaseSubs(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        // These four collections are cleared before any check, so a run that fails early still
        // leaves them empty.
        dataHub.purchasedItems.clear();
        dataHub.ownedItems.clear();
        dataHub.unconsumedItems.clear();
        dataHub.skuDetailsList.clear();

        PaymentOrder paymentOrder = dataHub.context;
        List<String> productIds = paymentOrder.productIds;
        // A null product list and an empty one are both failure code 14.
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
        // Both lookups are done before checking. When both are missing, code 15 for the order is
        // the one reported, ahead of code 7 for the Clip.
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

        // The payload joins the order's appId with the Clip's title. The Clip's source and path
        // are passed to the purchase call as well.
        TextPair payload = new TextPair(paymentOrder.appId, clip.title);
        // Mode 1 selects subscriptions. Cancel becomes a createCancel result and failure a
        // createFailure result, and both carry step number 7.
        client.purchase(1, order, clip.source, clip.path, payload, new PurchaseCallback() {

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
        return 7;
    }
}
