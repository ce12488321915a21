/*
 * Fetches the payment config for an activity and delivers status results. fetchConfig answers from
 * cachedConfig when it is set. Otherwise it enqueues a ListRequest on the shared HttpManager, with
 * a d0_2 listener that carries this flow and the callback. emitResult wraps a status in a
 * PaymentResult with a null payload. The cache belongs to each instance, so a new BillingFlow
 * starts without one.
 */
package app.billing2;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.media3.common.d0_2;

import com.beldetia.common.http.HttpManager;

import app.billing.config.PurchaseConfig;
import velritia.qr.PlaceholderConsumer;
import request.ListRequest;

import java.nio.charset.StandardCharsets;

public class BillingFlow implements BillingPlatform {

    public final Activity activity;

    // ------------------------------------------------------------------
    // 缓存的配置，存在时直接复用
    // ------------------------------------------------------------------
    public PurchaseConfig cachedConfig;

    public BillingFlow(Activity activity) {
        this.activity = activity;
    }

    // ------------------------------------------------------------------
    // 异步获取配置，已有缓存则直接回调
    // ------------------------------------------------------------------
    public final void fetchConfig(Consumer<PurchaseConfig> callback) {
        // On a cache hit the callback runs synchronously, before fetchConfig returns; nothing in
        // this method sets cachedConfig.
        if (cachedConfig != null) {
            callback.accept(cachedConfig);
            return;
        }

        d0_2 listener = new d0_2(this, callback, 4);
        HttpManager.getInstance().enqueue(new ListRequest(REQUEST_PARAM, listener));
    }

    /** 分发最终结果给调用方 */
    public final void emitResult(Consumer<PaymentResult> callback, int status) {
        // A null callback is replaced by PlaceholderConsumer, so accept can always be called.
        Consumer target = callback != null ? callback : PlaceholderConsumer.INSTANCE;
        PaymentResult result = new PaymentResult();
        result.payload = null;
        result.status  = status;
        target.accept(result);
    }

    // ------------------------------------------------------------------
    // 常量
    // ------------------------------------------------------------------
    public static final String REQUEST_PARAM;

    static {
        byte[] data = {4, 122, 54, 111, 5, 106, 26};
        byte[] mask = {105, 31};
        // The two-byte mask repeats across the seven data bytes, with j going back to 0 after each
        // pair.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        // The bytes are read as UTF-8 to form the parameter passed to every ListRequest.
        REQUEST_PARAM = new String(data, StandardCharsets.UTF_8);
    }
}
