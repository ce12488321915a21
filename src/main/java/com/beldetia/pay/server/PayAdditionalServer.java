package com.beldetia.pay.server;

import app.media2.ResultCallback;
import order.ConsumeOrderCallback;
import app.model6.CreateOrderCallback;
import app.model6.Clip;
import app.model6.Node;
import app.payment5.TextPair;
import app.request13.PayResultRequest;
import app.request16.BalanceRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;

import billing.OrderRequest;
import billing.PurchaseRecord;

import java.util.Map;

public class PayAdditionalServer implements PaymentPlatform {

    @Override
    public void consumeOrder(PurchaseRecord purchaseRecord, LMPaymentPlatformType platformType, int retryCount, Map<String, String> platformParams, ConsumeOrderCallback doneCallback) {
        TextPair identity = purchaseRecord.identity;
        BalanceRequest task = new BalanceRequest(
                false,
                identity == null ? null : identity.first,
                purchaseRecord.fallbackMessage,
                identity == null ? null : identity.second,
                new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        if (status == 1 && (data instanceof BalanceRequest.BalanceResult)) {
                            Node node = new Node(purchaseRecord.fallbackMessage, 200);
                            node.extras.put(BalanceRequest.BalanceResult.class.getSimpleName(), ((BalanceRequest.BalanceResult) data).balance);
                            doneCallback.onResult(true, node);
                        } else {
                            Node node = new Node(null, 500);
                            doneCallback.onResult(false, node);
                        }
                    }
                }
        );
        HttpManager.getInstance().send(task);
    }

    @Override
    public void createOrder(OrderRequest orderRequest, LMPaymentPlatformType platformType, int retryCount, Map<String, String> platformParams, CreateOrderCallback accept) {
        final String orderNo = orderRequest.relatedOrderId;
        PayResultRequest task = new PayResultRequest(orderNo, String.valueOf(platformType.getValue()), orderRequest.userId, retryCount);
        task.callback = new ResultCallback() {
            @Override
            public void onResult(int status, Object data) {
                Clip clip;
                boolean isSuccess = false;
                if (status == 1 && (data instanceof PayResultRequest.ResultCode)) {
                    int code = ((PayResultRequest.ResultCode) data).code;
                    isSuccess = code == 1;
                    clip = new Clip(isSuccess ? orderNo : null, isSuccess ? 200 : code, UserManager.instance.getToken(), null);
                } else {
                    clip = new Clip(null, 500, UserManager.instance.getToken(), null);
                }
                accept.onResult(isSuccess, clip);
            }
        };
        HttpManager.getInstance().send(task);
    }
}
