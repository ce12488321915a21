/*
 * Answers an "orders" request by looking up an ItemSummary in the extras of a Node, using a key
 * decoded at run time with its own two-byte XOR key. All three entry points reach handleSingle.
 * handleAll supplies the first order and node from its lists, or null when a list is null or
 * empty. handlePage supplies no node at all. A result kind of 0 yields the summary, or null, as
 * data. Any other kind yields an error code together with the PaymentResult.
 */
package payment.callbacks;

import android.webkit.ValueCallback;

import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.beldetia.anchor.subscription.controller.impl.GPPayBilling;
import anchor.subscription.ItemSummary;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;
import social.vk.VkCommand;
import app.util.CryptoTables;
import app.model6.Node;
import billing.OrderRequest;
import app.payment5.Triple2;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ProductLookupCallback extends VkCommand<PaymentResult, OrderRequest> {
    public final ValueCallback callback;

    public ProductLookupCallback(GPPayBilling billing, ValueCallback callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public void handleSingle(PaymentResult result, OrderRequest payload, Node node, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {

        int k = result.kind;
        if (k == 0) {

            // XOR-decode the lookup key
            byte[] tmps = new byte[] {};
            // The bytes are XORed with this key, which repeats every two positions because j is
            // reset when it reaches lenk.
            byte[] tmpk = new byte[] {73, 120};
            for (int i = 0, lenk = tmpk.length, j = 0; i < 29; i++, j++) {
                if (j >= lenk) {
                    j = 0;
                }
                tmps[i] ^= tmpk[j];
            }
            String d = new String(tmps, StandardCharsets.UTF_8);

            Object value = null;
            // A missing node skips the lookup entirely and leaves value as null.
            if (node != null) {
                try {
                    // Failures inside the lookup are ignored, so the caller still receives a data
                    // result with null.
                    value = node.extras.get(d);
                } catch (Exception e) {

                }
            }
            // A stored value of another type makes this cast throw. Null is accepted.
            ItemSummary obj = (ItemSummary) value;
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofData(obj));
        } else {
            int errorCode = CryptoTables.clearBit30(10);
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.of(errorCode, null, result));
        }
    }

    @Override
    public String getMethod() {
        return "orders";
    }

    @Override
    public void handleAll(PaymentResult result, List<OrderRequest> orders, List<Node> skus, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        // Empty or null lists map to null arguments rather than throwing.
        handleSingle(result, orders == null || orders.isEmpty() ? null : orders.get(0), skus == null || skus.isEmpty() ? null : skus.get(0), helper, list);
    }

    @Override
    public void handlePage(PaymentResult result, OrderRequest payload, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        // Calls made through handlePage cannot read extras, so their data is null.
        handleSingle(result, payload, null, helper, list);
    }
}
