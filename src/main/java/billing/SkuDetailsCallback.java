package billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/** Told the outcome of a store query for product details. */
public interface SkuDetailsCallback {
    void onFailure(int code);

    void onCancel(int code);

    void onSkuDetailsLoaded(List<OrderRequest> items);

    /**
     * The store's answer as the billing library gives it: each ProductDetails or SkuDetails becomes
     * an OrderRequest that keeps the library's object for the purchase flow.
     */
    default void onResult(List<?> details) {
        List<OrderRequest> items = new ArrayList<>();
        if (details != null) {
            for (Object detail : details) {
                OrderRequest item = new OrderRequest();
                item.platformDetails = detail;
                item.original = detail;
                if (detail instanceof ProductDetails) {
                    ProductDetails product = (ProductDetails) detail;
                    item.productId = product.getProductId();
                    ProductDetails.OneTimePurchaseOfferDetails oneTime = product.getOneTimePurchaseOfferDetails();
                    List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                    if (oneTime != null) {
                        item.price = oneTime.getFormattedPrice();
                        item.priceMicros = oneTime.getPriceAmountMicros();
                    } else if (offers != null && !offers.isEmpty()
                            && !offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
                        ProductDetails.PricingPhase phase = offers.get(0).getPricingPhases().getPricingPhaseList().get(0);
                        item.price = phase.getFormattedPrice();
                        item.priceMicros = phase.getPriceAmountMicros();
                    }
                } else if (detail instanceof SkuDetails) {
                    SkuDetails sku = (SkuDetails) detail;
                    item.productId = sku.getSku();
                    item.price = sku.getPrice();
                    item.priceMicros = sku.getPriceAmountMicros();
                } else {
                    continue;
                }
                items.add(item);
            }
        }
        onSkuDetailsLoaded(items);
    }

    /** The store answered the query with an error code. */
    default void onPlatformError(int code) {
        onFailure(code);
    }

    /** The link to the store broke before the query was answered. */
    default void onError(int code) {
        onCancel(code);
    }
}
