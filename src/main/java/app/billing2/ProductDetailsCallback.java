/*
 * Handles the result of a product details query. A non-zero response kind or an empty list reports
 * a query failure through BillingFlow. Otherwise the list becomes a ProductCatalog, which is
 * stored as the shared catalog in CatalogLoader's singleton and delivered inside a success
 * PaymentResult.
 */
package app.billing2;

import androidx.core.util.Consumer;

import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;

import app.payment5.Triple2;
import velritia.qr.PlaceholderConsumer;
import billing.OrderRequest;
import social.vk.VkCommand;
import app.model6.Node;

import java.util.List;

// VkCommand is given the payment result and the list of orders that its handlers receive.
public class ProductDetailsCallback extends VkCommand<com.lorbenix.lmpaymentcomponent.PaymentResult, List<OrderRequest>> {

    public final BillingFlow platform;
    public final Consumer    callback;

    public ProductDetailsCallback(BillingFlow platform, Consumer callback) {
        super(2);
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void handlePage(
            com.lorbenix.lmpaymentcomponent.PaymentResult                                                   query,
            List<OrderRequest>                                                productDetails,
            PlatformCodeHelper                                                purchases,
            List<Triple2<PaymentOrder, com.lorbenix.lmpaymentcomponent.PaymentResult, PaymentDataStore>>    pending) {

        // A null response is ignored, and the caller gets no result at all.
        if (query == null) return;

        if (query.kind != 0 || productDetails.isEmpty()) {
            platform.emitResult(callback, PaymentResult.STATUS_PRODUCT_QUERY_FAILURE);
            return;
        }

        ProductCatalog entry = new ProductCatalog(productDetails);
        // Storing the catalog here lets later loadCatalog calls answer from the cache instead of
        // querying again.
        CatalogLoader.CatalogHolder.INSTANCE.catalog = entry;
        // A null callback falls back to PlaceholderConsumer, as emitResult does.
        Consumer target = callback == null ? PlaceholderConsumer.INSTANCE : callback;
        PaymentResult result = new PaymentResult();
        result.payload = entry;
        result.status  = PaymentResult.STATUS_PRODUCT_QUERY_SUCCESS;
        target.accept(result);
    }

    @Override
    public String getMethod() {
        return "orders";
    }

    @Override
    public void handleSingle(com.lorbenix.lmpaymentcomponent.PaymentResult result, List<OrderRequest> payload, Node sku, PlatformCodeHelper helper, List<Triple2<PaymentOrder, com.lorbenix.lmpaymentcomponent.PaymentResult, PaymentDataStore>> list) {
        handlePage(result, payload, helper, list);
    }

    @Override
    public void handleAll(com.lorbenix.lmpaymentcomponent.PaymentResult result, List<OrderRequest> orders, List<Node> skus, PlatformCodeHelper helper, List<Triple2<PaymentOrder, com.lorbenix.lmpaymentcomponent.PaymentResult, PaymentDataStore>> list) {
        handlePage(result, orders, helper, list);
    }
}
