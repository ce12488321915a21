/*
 * Maps a purchase response to a final PaymentResult status with no payload, delivered through
 * BillingFlow.emitResult. A non-zero kind means failure. A zero kind with no product details means
 * canceled, and anything else means success.
 */
package app.billing2;

import androidx.core.util.Consumer;

import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;

import app.model6.Node;
import app.payment5.Triple2;
import billing.OrderRequest;
import social.vk.VkCommand;
import java.util.ArrayList;

import java.util.List;

// VkCommand is given the payment result and the list of orders that its handlers receive.
public class EmptyResultCallback extends VkCommand<com.lorbenix.lmpaymentcomponent.PaymentResult, List<OrderRequest>> {

    public final BillingFlow platform;
    public final Consumer    callback;

    public EmptyResultCallback(BillingFlow platform, Consumer callback) {
        super(3);
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void handleAll(
            com.lorbenix.lmpaymentcomponent.PaymentResult                                                   query,
            List<OrderRequest>                                                productDetails,
            List<Node>                                                        pendingOrders,
            PlatformCodeHelper                                                purchases,
            List<Triple2<PaymentOrder, com.lorbenix.lmpaymentcomponent.PaymentResult, PaymentDataStore>>    pending) {

        // A null response is ignored, and no callback is made.
        if (query == null) return;

        // Kind is checked first, so a failed response with an empty list reports failure rather
        // than canceled.
        if (query.kind != 0) {
            platform.emitResult(callback, PaymentResult.STATUS_PURCHASE_FAILURE);
        } else if (productDetails.isEmpty()) {
            platform.emitResult(callback, PaymentResult.STATUS_PURCHASE_CANCELED);
        } else {
            platform.emitResult(callback, PaymentResult.STATUS_PURCHASE_SUCCESS);
        }
    }

    @Override
    public String getMethod() {
        return "orders";
    }

    @Override
    public void handleSingle(com.lorbenix.lmpaymentcomponent.PaymentResult result, List<OrderRequest> payload, Node sku, PlatformCodeHelper helper, List<Triple2<PaymentOrder, com.lorbenix.lmpaymentcomponent.PaymentResult, PaymentDataStore>> list) {
        List<Node> skus = new ArrayList<>();
        if (sku != null) {
            skus.add(sku);
        }
        handleAll(result, payload == null ? new ArrayList<OrderRequest>() : payload, skus, helper, list);
    }

    @Override
    public void handlePage(com.lorbenix.lmpaymentcomponent.PaymentResult result, List<OrderRequest> orders, PlatformCodeHelper helper, List<Triple2<PaymentOrder, com.lorbenix.lmpaymentcomponent.PaymentResult, PaymentDataStore>> list) {
        handleAll(result, orders == null ? new ArrayList<OrderRequest>() : orders, new ArrayList<Node>(), helper, list);
    }
}
