/*
 * Handles another subscription flow: consumeOrder confirms a purchase with LoginRequest, and
 * createOrder asks for a session with SessionRequest, sending only the order request's userId.
 * Both check the reply's status and class before trusting it, and both report through the caller's
 * callback. platformParams, platformType and retryCount are not read.
 */
package com.beldetia.pay.server;

import app.media2.ResultCallback;
import order.ConsumeOrderCallback;
import app.model6.CreateOrderCallback;
import app.model6.Clip;
import app.model6.Node;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;


import billing.OrderRequest;
import billing.PurchaseRecord;

import request.LoginRequest;
import request.SessionRequest;

import java.util.Map;

/**
 * Has no fields; each call depends only on its arguments and on UserManager for the token.
 */
public class PayNFTSubscribeServer implements PaymentPlatform {

    @Override
    public void consumeOrder(PurchaseRecord purchaseRecord, LMPaymentPlatformType platformType, int retryCount, Map<String, String> platformParams, ConsumeOrderCallback doneCallback) {
        // Only the record's fallbackMessage and orderId are sent.
        LoginRequest task = new LoginRequest(
                purchaseRecord.fallbackMessage,
                purchaseRecord.orderId,
                new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        // A successful login result reports 200, an unsuccessful one reports its
                        // own code, and anything else reports 500 with no message.
                        if (status == 1 && (data instanceof LoginRequest.LoginResult2)) {
                            LoginRequest.LoginResult2 loginResult = (LoginRequest.LoginResult2) data;
                            if (loginResult.success) {
                                Node node = new Node(purchaseRecord.fallbackMessage, 200);
                                doneCallback.onResult(true, node);
                            } else {
                                Node node = new Node(purchaseRecord.fallbackMessage, loginResult.code);
                                doneCallback.onResult(false, node);
                            }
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
        // Only the order request's userId is sent; no product or platform detail goes with it.
        SessionRequest task = new SessionRequest(
                orderRequest.userId,
                new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        // success starts true and is cleared only in the failure branch, so any
                        // correctly typed reply counts as success.
                        boolean success = true;
                        Clip clip;
                        if (status == 1 && (data instanceof SessionRequest.Session)) {
                            SessionRequest.Session sessionData = (SessionRequest.Session) data;
                            // The session token becomes the Clip id. No payload is attached,
                            // unlike the other subscription flow.
                            clip = new Clip(sessionData.token, 200, UserManager.instance.getToken(), null);
                        } else {
                            success = false;
                            clip = new Clip(null, 500, UserManager.instance.getToken(), null);
                        }
                        accept.onResult(success, clip);
                    }
                }
        );
        HttpManager.getInstance().send(task);
    }
}
