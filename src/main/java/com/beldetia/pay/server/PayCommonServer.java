/*
 * Sends order-creation and order-consumption requests to the app backend through the shared
 * HttpManager, with one request type for HUAWEI, one for SAMSUNG and one for every other platform
 * type. Each request carries an anonymous ResultCallback that turns the backend reply into a Node
 * (consume) or a Clip (create) and passes it, with a success flag, to the caller's callback. A
 * reply is used only when status is 1 and the object has the expected response class; anything
 * else is reported with code 500. createOrder reads its request fields from platformParams using
 * keys produced by CryptoTables.codec. For HUAWEI it also builds a client identity from the device
 * hex id.
 */
package com.beldetia.pay.server;

import android.content.Context;
import android.text.TextUtils;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.model6.Clip;
import order.ConsumeOrderCallback;
import app.model6.CreateOrderCallback;
import app.model6.Node;
import app.payment2.HuaweiPayTask;
import app.payment2.OrderPayTask;
import app.payment3.SamsungOrderRequest;
import app.payment4.PaymentManager;
import app.promo.ResponseData;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.pay.server.bean.CreateOrderResponse;
import com.beldetia.pay.server.bean.PayOrderResult;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;

import pay.PayAmountRequest;
import pay.PayCodeRequest;


import billing.OrderRequest;
import billing.PurchaseRecord;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Holds no fields, so every call builds its own request and callback and nothing carries over
 * between calls.
 */
public class PayCommonServer implements PaymentPlatform {

    /**
     * The outcome reaches the caller only through doneCallback, from inside the request's
     * ResultCallback; retryCount and platformParams are not read by any branch.
     */
    @Override
    public void consumeOrder(PurchaseRecord purchaseRecord, LMPaymentPlatformType platformType, int retryCount, Map<String, String> platformParams, ConsumeOrderCallback doneCallback) {
        // The HUAWEI branch identifies the purchase by orderId and productId only.
        if (platformType == LMPaymentPlatformType.HUAWEI) {
            HuaweiPayTask task = new HuaweiPayTask(
                    purchaseRecord.orderId,
                    purchaseRecord.productId,
                    new app.media2.ResultCallback() {
                        @Override
                        public void onResult(int status, Object o) {
                            boolean isSuccess = false;
                            Node node;
                            // Both checks must hold: a reply of another class, or any status other
                            // than 1, falls to the else branch and is reported as a failure with
                            // code 500.
                            if (status == 1 && (o instanceof PayOrderResult)) {
                                PayOrderResult result = (PayOrderResult) o;
                                // Codes 200 and 50 both count as success; for example a reply with
                                // code 50 gives isSuccess true, while the Node still keeps 50, so
                                // the caller can tell the two apart.
                                isSuccess = result.code == 200 || result.code == 50;
                                String msg = result.message;
                                // TextUtils.isEmpty covers both null and "", so an empty backend
                                // message is replaced by the record's fallbackMessage.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = purchaseRecord.fallbackMessage;
                                }
                                node = new Node(msg, result.code);
                                // keys are XOR-decoded with a repeating mask
                                byte[] firstKeyBytes = {};
                                byte[] firstMask = {120, 124};
                                // k resets to 0 when it reaches the mask length, so byte j is
                                // XORed with mask[j % mask.length]; with this 2-byte mask, bytes
                                // 0, 2 and 4 use mask[0] and bytes 1, 3 and 5 use mask[1]. The
                                // array is decoded in place.
                                for (int j = 0, k = 0; j < firstKeyBytes.length; j++, k++) {
                                    if (k >= firstMask.length) {
                                        k = 0;
                                    }
                                    firstKeyBytes[j] ^= firstMask[k];
                                }
                                // The decoded bytes are read as UTF-8 to form the key under which
                                // the reply's extraCode is stored.
                                String firstKey = new String(firstKeyBytes, StandardCharsets.UTF_8);
                                node.extras.put(firstKey, result.extraCode);
                                // The second key is decoded the same way but with its own mask,
                                // and it stores detailCode.
                                byte[] secondKeyBytes = {};
                                byte[] secondMask = {-70, 24};
                                for (int j = 0, k = 0; j < secondKeyBytes.length; j++, k++) {
                                    if (k >= secondMask.length) {
                                        k = 0;
                                    }
                                    secondKeyBytes[j] ^= secondMask[k];
                                }
                                String secondKey = new String(secondKeyBytes, StandardCharsets.UTF_8);
                                node.extras.put(secondKey, result.detailCode);
                            } else {
                                // On failure no message is carried, not even the fallbackMessage,
                                // and isSuccess stays false.
                                node = new Node(null, 500);
                            }
                            // Both branches reach this call, so each onResult invocation reports
                            // exactly one result.
                            doneCallback.onResult(isSuccess, node);
                        }
                    }
            );
            // The task is handed to the shared HttpManager, which delivers the reply to the
            // callback above.
            HttpManager.getInstance().send(task);
        } else if (platformType == LMPaymentPlatformType.SAMSUNG) {
            // The SAMSUNG branch sends only the purchase receipt. Reply handling matches the
            // HUAWEI branch except for the masks.
            SamsungOrderRequest task = new SamsungOrderRequest(
                    purchaseRecord.receipt,
                    new app.media2.ResultCallback() {
                        @Override
                        public void onResult(int status, Object o) {
                            boolean isSuccess = false;
                            Node node;
                            if (status == 1 && (o instanceof PayOrderResult)) {
                                PayOrderResult result = (PayOrderResult) o;
                                isSuccess = result.code == 200 || result.code == 50;
                                String msg = result.message;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = purchaseRecord.fallbackMessage;
                                }
                                node = new Node(msg, result.code);
                                byte[] firstKeyBytes = {};
                                // The masks differ from branch to branch, so key bytes written for
                                // one branch decode correctly only with that branch's own masks.
                                byte[] firstMask = {-80, 100};
                                for (int j = 0, k = 0; j < firstKeyBytes.length; j++, k++) {
                                    if (k >= firstMask.length) {
                                        k = 0;
                                    }
                                    firstKeyBytes[j] ^= firstMask[k];
                                }
                                String firstKey = new String(firstKeyBytes, StandardCharsets.UTF_8);
                                node.extras.put(firstKey, result.extraCode);
                                byte[] secondKeyBytes = {};
                                byte[] secondMask = {-100, 81};
                                for (int j = 0, k = 0; j < secondKeyBytes.length; j++, k++) {
                                    if (k >= secondMask.length) {
                                        k = 0;
                                    }
                                    secondKeyBytes[j] ^= secondMask[k];
                                }
                                String secondKey = new String(secondKeyBytes, StandardCharsets.UTF_8);
                                node.extras.put(secondKey, result.detailCode);
                            } else {
                                node = new Node(null, 500);
                            }
                            doneCallback.onResult(isSuccess, node);
                        }
                    }
            );
            HttpManager.getInstance().send(task);
        } else {
            // Every platform other than HUAWEI and SAMSUNG uses this request, which also sends the
            // currency and the platform's numeric value so the backend can tell the platforms
            // apart.
            PayAmountRequest task = new PayAmountRequest(
                    purchaseRecord.fallbackMessage,
                    purchaseRecord.orderId,
                    purchaseRecord.productId,
                    purchaseRecord.currency,
                    platformType.getValue(),
                    new app.media2.ResultCallback() {
                        @Override
                        public void onResult(int status, Object o) {
                            boolean isSuccess = false;
                            Node node;
                            if (status == 1 && (o instanceof PayOrderResult)) {
                                PayOrderResult result = (PayOrderResult) o;
                                isSuccess = result.code == 200 || result.code == 50;
                                String msg = result.message;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = purchaseRecord.fallbackMessage;
                                }
                                node = new Node(msg, result.code);
                                byte[] firstKeyBytes = {};
                                byte[] firstMask = {44, 61};
                                for (int j = 0, k = 0; j < firstKeyBytes.length; j++, k++) {
                                    if (k >= firstMask.length) {
                                        k = 0;
                                    }
                                    firstKeyBytes[j] ^= firstMask[k];
                                }
                                String firstKey = new String(firstKeyBytes, StandardCharsets.UTF_8);
                                node.extras.put(firstKey, result.extraCode);
                                byte[] secondKeyBytes = {};
                                byte[] secondMask = {-116, 105};
                                for (int j = 0, k = 0; j < secondKeyBytes.length; j++, k++) {
                                    if (k >= secondMask.length) {
                                        k = 0;
                                    }
                                    secondKeyBytes[j] ^= secondMask[k];
                                }
                                String secondKey = new String(secondKeyBytes, StandardCharsets.UTF_8);
                                node.extras.put(secondKey, result.detailCode);
                            } else {
                                node = new Node(null, 500);
                            }
                            doneCallback.onResult(isSuccess, node);
                        }
                    }
            );
            HttpManager.getInstance().send(task);
        }
    }

    /**
     * The request fields are chosen per platform. Success is reported through accept with a Clip
     * built from the backend reply.
     */
    @Override
    public void createOrder(OrderRequest orderRequest, LMPaymentPlatformType platformType, int retryCount, Map<String, String> platformParams, CreateOrderCallback accept) {
        // A single codec decodes both the fixed platformId and the lookup keys used on
        // platformParams.
        XorCodec codec = CryptoTables.codec;
        // platformId is a decoded constant, not a map lookup. The next four values are looked up
        // in platformParams, and Map.get gives null for any key the caller did not supply.
        String platformId = codec.decode(new byte[]{}, new byte[]{});
        String nonceStr = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String prepayId = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String packageValue = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        String signature = platformParams.get(codec.decode(new byte[]{}, new byte[]{}));
        // HUAWEI uses signature from platformParams but ignores nonceStr, prepayId and
        // packageValue.
        if (platformType == LMPaymentPlatformType.HUAWEI) {
            // The ResponseData for this platform may be null; the branch below handles that case.
            ResponseData responseData = PaymentManager.SingletonHolder.instance.resultFor(platformType);
            StringBuilder clientIdentity = new StringBuilder();
            Context context = AppManager.getAppContext();
            int localCalculateLicensedAppId;
            try {
                // The hex id is parsed in base 16 as a long and then narrowed to int, keeping the
                // low 32 bits: "1a" gives 26, and "100000001" gives 1. Any parse failure falls
                // back to 0.
                localCalculateLicensedAppId = (int) Long.parseLong(CommonsSDK.getHexId(context), 16);
            } catch (Exception exception) {
                localCalculateLicensedAppId = 0;
            }
            String identity = TextBuilder.appendIntAndString(clientIdentity, localCalculateLicensedAppId, "");
            String clientSignature;
            // clientSignature comes from ResponseData when it has one. Otherwise one built-in
            // value is used when there is no ResponseData, and a different one when its signature
            // field is null.
            if (responseData == null) {
                byte[] signatureBytes = {};
                byte[] signatureMask = {-108, 63};
                for (int j = 0, k = 0; j < 14; j++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    signatureBytes[j] ^= signatureMask[k];
                }
                clientSignature = new String(signatureBytes, StandardCharsets.UTF_8);
            } else {
                clientSignature = responseData.signature;
                if (clientSignature == null) {
                    byte[] signatureBytes = {};
                    byte[] signatureMask = {9, -98};
                    for (int j = 0, k = 0; j < 14; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        signatureBytes[j] ^= signatureMask[k];
                    }
                    clientSignature = new String(signatureBytes, StandardCharsets.UTF_8);
                }
            }
            String relatedOrderId = orderRequest.relatedOrderId;
            String userId = orderRequest.userId;
            int platformValue = platformType.getValue();
            // Unlike consumeOrder, only code 200 counts as success here. The user token is read
            // when the reply arrives, not when the request was built.
            app.media2.ResultCallback commonServerBackendCallback = new app.media2.ResultCallback() {
                @Override
                public void onResult(int status, Object o) {
                    boolean isSuccess = false;
                    Clip clip;
                    if (status == 1 && (o instanceof CreateOrderResponse)) {
                        CreateOrderResponse res = (CreateOrderResponse) o;
                        isSuccess = res.code == 200;
                        clip = new Clip(res.orderId, res.code, UserManager.instance.getToken(), res.payload);
                    } else {
                        // A failed or mistyped reply still gives the caller a Clip, with a null
                        // order id and payload and code 500.
                        clip = new Clip(null, 500, UserManager.instance.getToken(), null);
                    }
                    accept.onResult(isSuccess, clip);
                }
            };
            // The HUAWEI request combines values from the order request with the derived identity,
            // the client signature and the signature taken from platformParams.
            OrderPayTask commonTask = new OrderPayTask(userId, platformId, identity, clientSignature,
                                            relatedOrderId, signature,
                            platformValue, commonServerBackendCallback);
            HttpManager.getInstance().send(commonTask);
        } else if (platformType == LMPaymentPlatformType.SAMSUNG) {
            String userId = orderRequest.userId;
            int platformValue = platformType.getValue();

            app.media2.ResultCallback commonServerBackendCallback = new app.media2.ResultCallback() {
                @Override
                public void onResult(int status, Object o) {
                    boolean isSuccess = false;
                    Clip clip;
                    if (status == 1 && (o instanceof CreateOrderResponse)) {
                        CreateOrderResponse res = (CreateOrderResponse) o;
                        isSuccess = res.code == 200;
                        clip = new Clip(res.orderId, res.code, UserManager.instance.getToken(), res.payload);
                    } else {
                        clip = new Clip(null, 500, UserManager.instance.getToken(), null);
                    }
                    accept.onResult(isSuccess, clip);
                }
            };
            // The fully qualified name is needed because the simple name OrderRequest already
            // refers to the imported billing.OrderRequest.
            app.payment3.OrderRequest commonTask = new app.payment3.OrderRequest(userId, platformId, nonceStr, prepayId,
                    signature, packageValue, platformValue, commonServerBackendCallback);
            HttpManager.getInstance().send(commonTask);
        } else {
            String userId = orderRequest.userId;
            int platformValue = platformType.getValue();

            app.media2.ResultCallback commonServerBackendCallback = new app.media2.ResultCallback() {
                @Override
                public void onResult(int status, Object o) {
                    boolean isSuccess = false;
                    Clip clip;
                    if (status == 1 && (o instanceof CreateOrderResponse)) {
                        CreateOrderResponse res = (CreateOrderResponse) o;
                        isSuccess = res.code == 200;
                        clip = new Clip(res.orderId, res.code, UserManager.instance.getToken(), res.payload);
                    } else {
                        clip = new Clip(null, 500, UserManager.instance.getToken(), null);
                    }
                    accept.onResult(isSuccess, clip);
                }
            };
            // Other platforms send the same fields as SAMSUNG, in the same order, through
            // PayCodeRequest.
            PayCodeRequest commonTask = new PayCodeRequest(userId, platformId, nonceStr, prepayId, signature, packageValue, platformValue, commonServerBackendCallback);
            HttpManager.getInstance().send(commonTask);
        }
    }
}
