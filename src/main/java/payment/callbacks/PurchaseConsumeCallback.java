/*
 * Finishes an "orders" request by passing the returned order list and the caller's extras map to
 * GPPayBilling.applyPriceDetails, then reports success as a Boolean. handleSingle and handleAll
 * forward straight to handlePage and drop their node arguments, so all three paths act the same.
 */
package payment.callbacks;

import android.webkit.ValueCallback;

import com.beldetia.anchor.subscription.controller.impl.GPPayBilling;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;
import social.vk.VkCommand;
import app.model6.Node;
import billing.OrderRequest;
import app.payment5.Triple2;

import java.util.List;
import java.util.Map;

public class PurchaseConsumeCallback extends VkCommand<PaymentResult, List<OrderRequest>> {

    public final GPPayBilling mBilling;
    /**
     * Caller map handed unchanged to applyPriceDetails together with the billing object.
     */
    public final Map extras;
    public final ValueCallback callback;

    public PurchaseConsumeCallback(GPPayBilling billing, Map extras, ValueCallback callback) {
        super(2);
        mBilling = billing;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void handlePage(PaymentResult result, List<OrderRequest> payload, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {

        int k = result.kind;
        if (k == 0) {
            // Price details are applied before the callback fires, so a receiver of true knows
            // this step has run. payload may be null if handleAll got a null list.
            GPPayBilling.applyPriceDetails(mBilling, extras, payload);
            callback.onReceiveValue(true);
        } else {
            // Failure reports only false, and the PaymentResult is not passed on.
            callback.onReceiveValue(false);
        }
    }

    @Override
    public String getMethod() {
        return "orders";
    }

    @Override
    public void handleSingle(PaymentResult result, List<OrderRequest> payload, Node sku, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        handlePage(result, payload, helper, list);
    }

    @Override
    public void handleAll(PaymentResult result, List<OrderRequest> orders, List<Node> skus, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        handlePage(result, orders, helper, list);
    }
}
