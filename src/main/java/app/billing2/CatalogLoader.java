/*
 * Keeps one process-wide product catalog in a lazily created singleton and hands it out.
 * loadCatalog returns the cached catalog, or null after a recorded failure. Otherwise it reports a
 * loading status and starts a config fetch on a new BillingFlow, with DispatchingConsumer wrappers
 * carrying the work forward. The catalog field is filled from outside, for example by
 * ProductDetailsCallback.
 */
package app.billing2;

import android.app.Activity;

import androidx.core.util.Consumer;

import app.widget.DispatchingConsumer;

public class CatalogLoader {

    public static class CatalogHolder {
        /**
         * The holder class is initialized only on first access, and JVM class initialization runs
         * this constructor call once.
         */
        public static final CatalogLoader INSTANCE = new CatalogLoader();
    }

    /** 缓存的商品信息 */
    public ProductCatalog catalog;

    /** 上次加载是否失败 */
    public boolean catalogFailed = false;

    private CatalogLoader() {}

    // ------------------------------------------------------------------
    // 核心：加载商品目录
    // ------------------------------------------------------------------

    /**
     * 加载商品目录：
     *   - 若已有缓存，直接回调；
     *   - 若之前加载已失败，回调 null；
     *   - 否则发起请求。
     *
     * @param callback  回调商品目录，不可用时为 null
     */
    public void loadCatalog(Activity activity, Consumer<ProductCatalog> callback) {
        // 1. 缓存命中，直接回调
        if (catalog != null) {
            notifyConsumer(callback, catalog);
            return;
        }

        // 2. 之前加载已失败，直接返回 null
        if (catalogFailed) {
            notifyConsumer(callback, null);
            return;
        }

        BillingFlow billing = new BillingFlow(activity);

        // 首次请求，包装 callback
        DispatchingConsumer dispatchingConsumer = new DispatchingConsumer(this, callback, 2);

        // The loading status goes to the wrapper rather than the raw callback, before any request
        // is made.
        billing.emitResult(dispatchingConsumer, PaymentResult.STATUS_PRODUCT_QUERY_LOADING);

        // 发起网络请求；BillingFlow 已有配置缓存时不会重复请求
        billing.fetchConfig(new DispatchingConsumer(billing, dispatchingConsumer, 1));
    }

    // ------------------------------------------------------------------
    // 工具方法：安全回调
    // ------------------------------------------------------------------

    public final <T> void notifyConsumer(Consumer<T> consumer, T value) {
        // A null consumer is skipped, so callers may pass null callbacks.
        if (consumer == null) return;
        consumer.accept(value);
    }

}
