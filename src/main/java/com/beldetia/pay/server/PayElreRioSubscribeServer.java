/*
 * Handles a subscription flow: consumeOrder confirms a purchase with RegisterRequest, and
 * createOrder sends a ProfileRequest whose fields come from platformParams through codec-decoded
 * keys. Both go through HttpManager and report back through the caller's callback. Neither method
 * reads platformType or retryCount, and createOrder does not read orderRequest. On a profile reply
 * a JSON string is built with JsonBuilder as the Clip payload, and two more fields are added only
 * when the current account detail is enabled.
 */
package com.beldetia.pay.server;

import app.media2.ResultCallback;
import order.ConsumeOrderCallback;
import app.model6.CreateOrderCallback;
import app.model6.Clip;
import app.model6.Node;
import app.session.UserManager;
import app.crypto.XorCodec;
import app.ui7.JsonBuilder;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;


import billing.OrderRequest;
import billing.PurchaseRecord;

import request.ProfileRequest;
import request.RegisterRequest;

import java.util.Map;

/**
 * Has no fields; all values for a call come from its arguments or from UserManager.
 */
public class PayElreRioSubscribeServer implements PaymentPlatform {

    @Override
    public void consumeOrder(PurchaseRecord purchaseRecord, LMPaymentPlatformType platformType, int retryCount, Map<String, String> platformParams, ConsumeOrderCallback doneCallback) {
        // Only the record's fallbackMessage and orderId are sent.
        RegisterRequest task = new RegisterRequest(
                purchaseRecord.fallbackMessage,
                purchaseRecord.orderId,
                new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        // There are three outcomes: a successful register result reports 200, an
                        // unsuccessful one reports its own code, and a mistyped reply or any
                        // status other than 1 reports 500 with no message.
                        if (status == 1 && (data instanceof RegisterRequest.RegisterResult)) {
                            RegisterRequest.RegisterResult registerResult = (RegisterRequest.RegisterResult) data;
                            if (registerResult.success) {
                                // The code is fixed at 200 on success and is not taken from the
                                // reply.
                                Node node = new Node(purchaseRecord.fallbackMessage, 200);
                                doneCallback.onResult(true, node);
                            } else {
                                Node node = new Node(purchaseRecord.fallbackMessage, registerResult.code);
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
        XorCodec codec = CryptoTables.codec;
        // Each value is a lookup in platformParams. A missing key yields null, which is passed to
        // ProfileRequest unchanged.
        String userId = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String merchantId = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String distinctId = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String receipt = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String platformId = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String packageValue = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        // The argument order differs from the order of the lookups above: packageValue and receipt
        // come first, and a decoded constant comes last.
        ProfileRequest commonTask = new ProfileRequest(
                packageValue,
                receipt,
                userId,
                merchantId,
                distinctId,
                platformId,
                codec.decode(new byte[]{}, new byte[]{}),
                new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        Clip clip;
                        boolean isSuccess = false;
                        // This local userId hides the platformParams value of the same name;
                        // inside the callback it is the current session token.
                        String userId = UserManager.instance.getToken();
                        if (status == 1 && (data instanceof ProfileRequest.Account2)) {
                            ProfileRequest.Account2 body = (ProfileRequest.Account2) data;
                            JsonBuilder builder = new JsonBuilder();
                            XorCodec callbackCodec = CryptoTables.codec;
                            builder.putValue(callbackCodec.decode(new byte[]{}, new byte[]{}), packageValue);
                            builder.putValue(callbackCodec.decode(new byte[]{}, new byte[]{}), callbackCodec.decode(new byte[]{}, new byte[]{}));
                            // The enabled check is made when the reply arrives. Only then do the
                            // integer field and the reply's expiry enter the payload.
                            if (UserManager.instance.getAccountDetail().isEnabled()) {
                                builder.putInt(callbackCodec.decode(new byte[]{}, new byte[]{}), 5);
                                builder.putValue(callbackCodec.decode(new byte[]{}, new byte[]{}), body.expiry);
                            }
                            // Any correctly typed reply counts as success: the Clip takes
                            // body.token as its id, code 200 and the JSON text as its payload.
                            clip = new Clip(body.token, 200, userId, builder.toString());
                            isSuccess = true;
                        } else {
                            // Failure gives code 500 with a null id and payload but keeps the
                            // session token.
                            clip = new Clip(null, 500, userId, null);
                        }
                        accept.onResult(isSuccess, clip);
                    }
                }
        );
        HttpManager.getInstance().send(commonTask);
    }
}
