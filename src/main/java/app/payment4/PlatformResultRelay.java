/*
 * Forwards a payment query's result to the caller's callback, then stores a copy of the result in
 * PaymentManager under the platform the query was started for. Before storing, each returned
 * product that matches an enabled product in the manager's cached result for its current platform
 * takes over that product's price and is marked enabled. onStart and onComplete are passed
 * straight through. PaymentManager.queryProducts wraps every caller callback in this relay.
 */
package app.payment4;

import app.payment.ProductInfo;
import app.promo.ResponseData;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;

import java.util.ArrayList;
import java.util.List;

public class PlatformResultRelay implements PaymentManager.PaymentCallback{
    public final PaymentManager.PaymentCallback callback;
    public final LMPaymentPlatformType platform;
    public final PaymentManager manager;
    public PlatformResultRelay(PaymentManager manager, PaymentManager.PaymentCallback callback, LMPaymentPlatformType platform) {
        this.manager = manager;
        this.callback = callback;
        this.platform = platform;
    }

    @Override
    public void onResult(boolean success, ResponseData result) {
        if (callback != null) {
            callback.onResult(success, result);
        }
        // The copy gets a new items list, but addAll adds the same ProductInfo objects, so the
        // price and enabled changes below are also visible through result.items that the callback
        // has already received.
        ResponseData copy = null;
        List<ProductInfo> products = null;
        if (result != null) {
            copy = new ResponseData();
            copy.total = result.total;
            copy.page = result.page;
            copy.count = result.count;
            copy.timestamp = result.timestamp;
            copy.status = result.status;
            if (result.items == null) {
                copy.items = null;
            } else {
                copy.items = new ArrayList<ProductInfo>();
                copy.items.addAll(result.items);
            }
            copy.expireTime = result.expireTime;
            copy.title = result.title;
            copy.subtitle = result.subtitle;
            copy.entryType = result.entryType;
            copy.countdownSeconds = result.countdownSeconds;
            copy.signature = result.signature;
            products = copy.items;
        }

        // The lookup uses the manager's current platform, not this.platform, so the two may refer
        // to different caches if the platform field changed after the query started.
        ResponseData current = manager.currentResult();
        List<ProductInfo> currentProducts = current == null ? null : current.items;

        // Carry over price and enabled state of matching products already known for the current platform
        if (products != null && currentProducts != null) {
            // Matching is by orderId, and a stored product's orderId must be non-null. The inner
            // loop stops at the first enabled match and skips disabled ones. Example: stored "a"
            // enabled at price 5, returned "a" at price 7 and disabled, gives "a" at price 5 and
            // enabled.
            for (ProductInfo product : products) {
                if (product == null) {
                    continue;
                }
                for (ProductInfo currentProduct : currentProducts) {
                    if (currentProduct == null) {
                        continue;
                    }
                    if (currentProduct.orderId.equals(product.orderId)) {
                        if (currentProduct.enabled) {
                            product.price = currentProduct.price;
                            product.enabled = true;
                            break;
                        }
                    }
                }
            }
        }

        // For a platform other than these three, the copy is built but never stored.
        if (LMPaymentPlatformType.GOOGLE == platform) {
            manager.googleResult = copy;
        } else if (LMPaymentPlatformType.HUAWEI == platform) {
            manager.huaweiResult = copy;
        } else if (LMPaymentPlatformType.SAMSUNG == platform) {
            manager.samsungResult = copy;
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }
}
