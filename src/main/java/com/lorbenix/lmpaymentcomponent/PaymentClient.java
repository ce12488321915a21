/*
 * Base for one payment platform's client bound to an Activity. Subclasses run the service check,
 * the queries, the purchase, the consume and the release, and report results through mCallback.
 * mCallback is a fixed CallbackDelegate whose target is set later by setPaymentPlatClientCallback,
 * so subclasses can call it before any listener exists; calls made while no target is set are
 * dropped. getPurchasePayload builds the purchase payload from the order's JSON first and, if that
 * fails, from the PayloadBuilder registered for getPlatformType in the shared registry.
 */
package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorbenix.lmpaymentcomponent.exception.PaymentPlatformPurchaseFixUnSetException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

import app.payment5.TextPair;
import purchase.ConsumeListener;
import billing.OrderRequest;
import billing.PurchaseCallback;
import billing.PurchaseRecord;
import billing.QueryPurchasesCallback;
import billing.SkuDetailsCallback;
import billing.StepCheckCallback;

public abstract class PaymentClient<P> {

    public final Activity mActivity;
    /**
     * Created once and never replaced; only its target changes.
     */
    public final PaymentCallback2 mCallback = new PaymentClient.CallbackDelegate();

    public PaymentClient(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Forwards each of the three abstract callbacks to target. The field is read once into a
     * local, so a reset to null between the check and the call cannot cause a
     * NullPointerException. The inherited alias methods route through these overrides too.
     */
    public static final class CallbackDelegate implements PaymentCallback2 {

        public PaymentCallback2 target;

        @Override
        public void onFailed(int responseCode) {

            PaymentCallback2 delegate = target;
            if (delegate == null) {
                return;
            }

            delegate.onFailed(responseCode);
        }

        @Override
        public void onPurchasesUpdated(List<PurchaseRecord> purchases, boolean unacknowledged) {
            PaymentCallback2 delegate = target;
            if (delegate == null) {
                return;
            }

            delegate.onPurchasesUpdated(purchases, unacknowledged);
        }

        @Override
        public void onSkuDetailsLoaded(List<PurchaseRecord> purchaseRecords) {
            PaymentCallback2 delegate = target;
            if (delegate == null) {
                return;
            }
            delegate.onSkuDetailsLoaded(purchaseRecords);
        }

    }

    /**
     * The cast always holds because mCallback is created as a CallbackDelegate. Passing null
     * silences every callback.
     */
    public final void setPaymentPlatClientCallback(PaymentCallback2 callback2) {
        ((CallbackDelegate)mCallback).target = callback2;
    }

    public abstract void checkService(StepCheckCallback callback);

    public abstract void queryPurchases(int timeoutMillis, QueryPurchasesCallback callback);

    public abstract void querySkuDetails(int timeoutMillis, @NonNull List<String> productIds, SkuDetailsCallback callback);

    public abstract void purchase(int timeoutMillis, OrderRequest orderRequest, String productId, String accountId, TextPair payload, PurchaseCallback callback);

    public abstract void queryPurchases(int timeoutMillis, @NonNull List<String> productIds, QueryPurchasesCallback callback);

    public abstract void consume(int timeoutMillis, PurchaseRecord purchase, ConsumeListener callback);

    public abstract void release();

    /**
     * 获取支付平台
     */
    public abstract LMPaymentPlatformType getPlatformType();

    /**
     * Returning true makes getPurchasePayload return null before any other lookup.
     */
    public abstract boolean isAdditionalPurchase(P order);

    public abstract String getServerOrderId(P order);

    public abstract String getPurchasePayloadJson(P order);

    public abstract PlatformCodeHelper getPlatformCodeHelper();

    /**
     * 根据订单数据，构建请求支付平台时使用的payload；
     * @return 可能为null
     */
    public final TextPair getPurchasePayload(P purchaseOrder) {
        // An additional purchase gets no payload, so null is returned before the JSON is read or
        // the registry is consulted.
        if (isAdditionalPurchase(purchaseOrder)) {
            return null;
        }

        String payloadStr = getPurchasePayloadJson(purchaseOrder);

        TextPair pair = null;
        // Both keys must be present, because getString throws when a key is missing. For example,
        // JSON that holds only the first key reads value and then throws on the second, so pair
        // stays null and the registry path runs. Malformed JSON ends the same way.
        if(! TextUtils.isEmpty(payloadStr)){
            try {
                JSONObject jsonObject = new JSONObject(payloadStr);
                // Each key name is built by XOR-ing its bytes with a short key repeated by index.
                byte[] bytes = new byte[]{120};
                byte[] bytes2 =  new byte[]{13, 53};
                for(int i = 0; i < bytes.length; i++){
                    bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length ]);
                }
                String str = new String(bytes,StandardCharsets.UTF_8);
                String value = jsonObject.getString(str);
                byte[] bytes3 = new byte[]{ -47};
                byte[] bytes4 =  new byte[]{ -80, -63};
                for(int i = 0; i < bytes3.length; i++){
                    bytes3[i] = (byte) (bytes3[i] ^ bytes4[i % bytes4.length ]);
                }
                String str2 = new String(bytes3,StandardCharsets.UTF_8);
                String value2 = jsonObject.getString(str2);
                // The second key's value goes first in the TextPair.
                pair = new TextPair(value2, value);
            } catch (Exception ignore) {
            }
        }

        // The builder is looked up under the registry lock but called outside it, so a slow
        // builder does not hold up registration.
        if (pair == null) {
            try {
                LMPaymentPlatformType platformType = getPlatformType();
                PaymentPlatformRegistry registry = PaymentConfig.Holder.INSTANCE.registry;
                PayloadBuilder builder;
                synchronized (registry.lock) {
                    builder = registry.payloadBuilders.get(platformType);
                    if (builder == null) {
                        // This exception is caught just below, so an unregistered platform leads
                        // to a null return rather than an error.
                        throw new PaymentPlatformPurchaseFixUnSetException();
                    }
                }

                // Only the unset-builder exception is caught here; anything that buildPayload
                // throws reaches the caller.
                pair = builder.buildPayload(purchaseOrder);
            } catch (PaymentPlatformPurchaseFixUnSetException ignore) {
            }
        }

        return pair;
    }

}
