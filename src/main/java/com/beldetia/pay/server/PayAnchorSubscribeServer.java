package com.beldetia.pay.server;

import app.media2.ResultCallback;
import order.ConsumeOrderCallback;
import app.model6.CreateOrderCallback;
import app.model6.Clip;
import app.model6.Node;
import app.request13.PayCheckRequest;
import app.request13.PayConfirmRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;

import billing.OrderRequest;
import billing.PurchaseRecord;

import java.util.Map;

public class PayAnchorSubscribeServer implements PaymentPlatform {

    @Override
    public void consumeOrder(PurchaseRecord purchaseRecord, LMPaymentPlatformType platformType, int retryCount, Map<String, String> platformParams, ConsumeOrderCallback doneCallback) {
        PayConfirmRequest task = new PayConfirmRequest(
                purchaseRecord.receipt,
                String.valueOf(platformType.getValue()),
                new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        if (status == 1) {
                            Node node = new Node(purchaseRecord.fallbackMessage, 200);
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
        PayCheckRequest task = new PayCheckRequest(
                orderNo,
                new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        Clip clip;
                        if (status == 1) {
                            clip = new Clip(orderNo, 200, UserManager.instance.getToken(), null);
                        } else {
                            clip = new Clip(null, 500, UserManager.instance.getToken(), null);
                        }
                        accept.onResult(status == 1, clip);
                    }
                }
        );
        HttpManager.getInstance().send(task);
    }
}
