/*
 * Process-wide holder of product-query results for the Google, Huawei and Samsung payment
 * platforms. queryProducts wraps the caller's callback in a PlatformResultRelay, sends a
 * platform-specific request, and the per-platform handler routes the response back through the
 * dispatch methods. The dispatch methods make every callback run on the main thread. The relay
 * then fills one of the three result fields, which findProduct, resultFor and currentResult read.
 */
package app.payment4;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;

import java.util.List;

import app.payment.PaymentUtils;
import app.payment.ProductInfo;
import app.promo.AltApiRequest;
import app.promo.ApiRequest;
import app.promo.ResponseData;

public class PaymentManager {
    /**
     * The instance is created when SingletonHolder is first initialized, and the private
     * constructor keeps it the only way to obtain a manager.
     */
    public static class SingletonHolder {
        public static PaymentManager instance = new PaymentManager();
    }

    /**
     * Bound to the main looper, so posted dispatches run on the UI thread.
     */
    public Handler handler;
    @NonNull
    public LMPaymentPlatformType platform;
    /**
     * Written only by PlatformResultRelay after a query. Each field stays null until that
     * platform's query has returned.
     */
    public ResponseData googleResult;
    public ResponseData huaweiResult;
    public ResponseData samsungResult;

    public interface PaymentCallback {
        void onResult(boolean success, ResponseData result);
        void onComplete();
        void onStart();
    }

    private PaymentManager() {
        platform = PaymentUtils.getPlatformType();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Linear scan that returns the first product whose orderId equals productId. It returns null
     * when the platform has no cached result, no items or no match, and it expects list elements
     * to be non-null.
     */
    public ProductInfo findProduct(LMPaymentPlatformType platformType, String productId) {
        ResponseData bean = resultFor(platformType);
        if (bean != null) {
            List<ProductInfo> products = bean.items;
            if (products != null) {
                for (ProductInfo product : products) {
                    if (product.orderId.equals(productId)) {
                        return product;
                    }
                }
            }
        }
        return null;
    }

    public ResponseData currentResult() {
        return resultFor(platform);
    }

    /**
     * Any type other than the three known platforms yields null.
     */
    public ResponseData resultFor(LMPaymentPlatformType type) {
        ResponseData result = null;
        if (LMPaymentPlatformType.GOOGLE == type) {
            result = googleResult;
        } else if (LMPaymentPlatformType.HUAWEI == type) {
            result = huaweiResult;
        } else if (LMPaymentPlatformType.SAMSUNG == type) {
            result = samsungResult;
        }
        return result;
    }

    public void queryProducts(boolean retry, PaymentCallback callback) {
        // The platform is captured here so the relay stores the response under the platform the
        // request was made for.
        final LMPaymentPlatformType type = platform;
        PaymentCallback safe = new PlatformResultRelay(this, callback, type);
        dispatchStart(safe);
        if (LMPaymentPlatformType.SAMSUNG == type) {
            ApiRequest request;
            request = new ApiRequest(type.getValue(),
                    new SamsungResponseHandler(this, safe), retry);
            HttpManager.getInstance().send(request);
        } else if (LMPaymentPlatformType.HUAWEI == type) {
            AltApiRequest request;
            request = new AltApiRequest(type.getValue(),
                    new HuaweiResponseHandler(this, safe), retry);
            HttpManager.getInstance().send(request);
        } else if (LMPaymentPlatformType.GOOGLE == type) {
            AltApiRequest request;
            request = new AltApiRequest(type.getValue(),
                    new GoogleResponseHandler(this, safe), retry);
            HttpManager.getInstance().send(request);
        } else {
            dispatchResult(safe, false, null);
            dispatchComplete(safe);
        }
    }

    /**
     * A call from a non-main thread re-posts itself to the main handler and returns, so onStart
     * always runs on the main thread. A null callback is ignored.
     */
    public final void dispatchStart(final PaymentCallback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchStart(callback);
                }
            });
            return;
        }
        callback.onStart();
    }

    /**
     * Same main-thread rule as dispatchStart, applied to onComplete.
     */
    public final void dispatchComplete(final PaymentCallback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchComplete(callback);
                }
            });
            return;
        }
        callback.onComplete();
    }

    /**
     * Same main-thread rule, applied to onResult. Posts from one thread keep their order on the
     * main looper, so a handler's complete-then-result order is preserved.
     */
    public final void dispatchResult(final PaymentCallback callback, final boolean success,
                                final ResponseData data) {
        if (callback == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(callback, success, data);
                }
            });
            return;
        }
        callback.onResult(success, data);
    }
}
