/*
 * Offers product queries, config connection and subscription purchase for one activity, all routed
 * through a BillingFlow created in the constructor. Each call first reports a loading status, then
 * starts asynchronous work. The outcome reaches the caller through a wrapping consumer:
 * TaskCallback (kind 1) after the config fetch for queries, DispatchingConsumer for connect, and
 * EmptyResultCallback after PaymentConfig.startPayment for purchases.
 */
package app.billing2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.session.UserManager;
import app.widget.DispatchingConsumer;
import anchor.subscribe.pay.SubscriptionResultConsumer;
import app.animation6.TaskCallback;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentConfig;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;

import java.nio.charset.StandardCharsets;

public class PaymentClient {

    /** 当前操作的 Activity */
    @NonNull public final Activity activity;

    @NonNull public final BillingPlatform billing;

    public PaymentClient(@NonNull Activity activity) {
        this.activity = activity;
        this.billing  = new BillingFlow(activity);
    }

    /**
     * 查询商品详情。
     *
     * @param productId 商品 ID，为空时直接回调失败
     * @param callback  回调结果，包含状态和商品数据
     */
    public void queryProduct(
            String productId,
            Consumer<PaymentResult> callback){
        // The wrapper is built before the empty check, so both the failure and the loading paths
        // report through it.
        DispatchingConsumer dispatchingConsumer = new DispatchingConsumer(this, callback, 3);

        // The cast holds because the final billing field is only ever assigned a BillingFlow in
        // the constructor.
        BillingFlow flow = (BillingFlow) billing;
        if (TextUtils.isEmpty(productId)) {
            // A null or empty ID fails at once, without any request.
            flow.emitResult(dispatchingConsumer, PaymentResult.STATUS_PRODUCT_QUERY_FAILURE);
        } else {
            flow.emitResult(dispatchingConsumer, PaymentResult.STATUS_PRODUCT_QUERY_LOADING);
            flow.fetchConfig(new TaskCallback(flow, productId, dispatchingConsumer, 1));
        }
    }

    /**
     * 先回调等待状态，再获取配置并继续处理。
     *
     * @param callback 回调结果
     */
    public void connect(Consumer<PaymentResult> callback) {
        BillingFlow flow = (BillingFlow) billing;
        // Unlike queryProduct, the loading status goes to the raw callback; emitResult swaps a
        // null one for PlaceholderConsumer.
        flow.emitResult(callback, PaymentResult.STATUS_PRODUCT_QUERY_LOADING);

        // 发起网络请求；BillingFlow 已有配置缓存时不会重复请求
        flow.fetchConfig(new DispatchingConsumer(flow, callback, 1));
    }

    /**
     * 发起订阅购买流程。
     *
     * @param callback 回调结果，包含状态和订阅数据
     */
    public void purchase(Consumer<PaymentResult> callback) {
        SubscriptionResultConsumer dispatchingConsumer = new SubscriptionResultConsumer(
            this,
            callback,
            1
        );

        BillingFlow flow = (BillingFlow) billing;
        flow.emitResult(dispatchingConsumer, PaymentResult.STATUS_PRODUCT_QUERY_LOADING);
        EmptyResultCallback paymentCallback = new EmptyResultCallback(flow, dispatchingConsumer);
        // No product IDs are passed; quantity is fixed at 1 and the platform at Google.
        PaymentOrder.Builder builder = new PaymentOrder.Builder(3, new String[0]);
        builder.count = 1;
        builder.platformType = LMPaymentPlatformType.GOOGLE;
        byte[] data = {4, -107, 57, -100, 28, -125};
        byte[] mask = {105, -16};
        // Uses the same cycling mask as the other constants, over six bytes with a two-byte mask;
        // the result becomes the order's appId.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        builder.appId = new String(data, StandardCharsets.UTF_8);
        // The token is read when purchase is called, so the order carries the current session's
        // token.
        builder.userId = UserManager.instance.getToken();
        PaymentOrder paymentRequest = new PaymentOrder(builder);
        // The outcome arrives in paymentCallback, which maps it to a status for
        // dispatchingConsumer.
        PaymentConfig.startPayment(flow.activity, paymentRequest, paymentCallback);
    }
}
