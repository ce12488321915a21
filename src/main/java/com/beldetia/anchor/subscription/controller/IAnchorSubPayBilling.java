/*
 * Defines the contract each payment backend follows. Backends are lifecycle observers added to the
 * controller's registry and chosen by getPayType. startPayment and restorePurchase report through
 * a ValueCallback carrying a BillingResult2, whose code uses the same bit-30 convention the
 * controller checks with readBit30, and queryEligibility answers with a Boolean.
 */
package com.beldetia.anchor.subscription.controller;

import android.webkit.ValueCallback;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleEventObserver;

import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;

import anchor.subscription.ItemSummary;

import app.util.CryptoTables;

import java.util.List;

public interface IAnchorSubPayBilling extends LifecycleEventObserver {
    /**
     * 支付状态监听
     */
    interface PayStateCallback {
        /**
         * 支付开始前调用
         */
        @MainThread
        void onBegin();

        /**
         * 支付完成后调用
         * 在收到 {@link PayResultCallback#onResult(int, int, ItemSummary)} 后执行
         */
        @MainThread
        void onEnd();
    }

    /**
     * 支付结果回调
     */
    interface PayResultCallback extends PayStateCallback {
        /**
         * 支付结果通知
         *
         * @param flag      支付标识
         * @param otherCode 其他返回码
         * @param itemInfo  商品信息
         */
        @MainThread
        void onResult(int flag, int otherCode, ItemSummary itemInfo);
    }

    /**
     * code follows the controller's convention: readBit30 of 0 means the payment stops here, while
     * errorCode is the code with bit 30 masked off; extra is only appended to the log.
     */
    class BillingResult2<T> {
        public int code;
        public T data;
        public Object extra;

        /**
         * Builds a result with clearBit30 applied to the given reason code and no data or extra.
         */
        public static <T> BillingResult2<T> ofCode(int code) {
            return of(CryptoTables.clearBit30(code), null, null);
        }

        public static <T> BillingResult2<T> ofData(T data) {
            // 1073741824 is 2^30, so the result carries only bit 30 and errorCode works out to 0.
            return of(1073741824, data, null);
        }

        /**
         * Stores the code unchanged, so callers must set or clear bit 30 themselves.
         */
        public static <T> BillingResult2<T> of(int code, T data, Object objectCode) {
            BillingResult2<T> ret = new BillingResult2<>();
            ret.code = code;
            ret.data = data;
            ret.extra = objectCode;
            return ret;
        }
    }

    /**
     * 商品充值
     *
     * @param info           订单信息
     * @param outerOrderId   外部订单号
     * @param callback       结果回调
     */
    void startPayment(boolean disablePrimary, String destOrderId, AnchorSubPaymentInfo info, String outerOrderId, ValueCallback<BillingResult2<String>> callback);

    /**
     * 交易恢复
     *
     * @param info         订单信息
     * @param callback     结果回调
     */
    void restorePurchase(String outerOrderId, AnchorSubPaymentInfo info, String destOrderId, ValueCallback<BillingResult2<ItemSummary>> callback);

    /**
     * The controller passes only entries with non-empty tags and forwards the Boolean to the main
     * thread unless it has been destroyed.
     */
    void queryEligibility(List<AnchorSubPaymentInfo> list, ValueCallback<Boolean> callback);

    /**
     * 获取支付方式
     */
    int getPayType();

    /**
     * 生命周期 onDestroy
     */
    void onDestroy();

    /**
     * 生命周期 onStart
     */
    void onStart();

    /**
     * 生命周期 onStop
     */
    void onStop();
}
