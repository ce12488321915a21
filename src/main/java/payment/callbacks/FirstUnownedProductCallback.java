/*
 * Finds the first product id in a caller-supplied list that is missing from the purchase records
 * returned by an "orders" request, and reports it through a ValueCallback. Every entry point ends
 * in handlePage. handleSingle forwards its arguments unchanged. handleAll first turns each
 * OrderRequest into a PurchaseRecord. When the result kind is 0, the callback receives either the
 * found id as data or code 9 if no listed id is free. Any other kind sends an error code with the
 * raw result attached.
 */
package payment.callbacks;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.beldetia.anchor.subscription.controller.impl.GPPayBilling;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;
import social.vk.VkCommand;
import billing.OrderRequest;
import app.model6.Node;
import app.util.CryptoTables;
import billing.PurchaseRecord;
import app.payment5.Triple2;

import java.util.ArrayList;
import java.util.List;

public class FirstUnownedProductCallback extends VkCommand<PaymentResult, List<PurchaseRecord>> {
    /**
     * Candidate ids in priority order. They are iterated as String, so any non-String element
     * makes the loop throw ClassCastException.
     */
    public final List productIds;
    public final ValueCallback callback;

    public FirstUnownedProductCallback(GPPayBilling billing, List productIds, ValueCallback callback) {
        super(1);
        this.productIds = productIds;
        this.callback = callback;
    }


    @Override
    public void handlePage(PaymentResult result, List<PurchaseRecord> payload, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        int k = result.kind;
        if (k == 0) {
            ArrayList pil = new ArrayList();
            // payload must not be null here. An empty list leaves pil empty, so the first
            // candidate id is picked.
            if (payload.size() > 0) {
                for (PurchaseRecord record : payload) {
                    pil.add(record.productId);
                }
            }

            String fpd = null;
            // The linear search keeps list order. With productIds [a, b, c] and owned ids [a], the
            // result is b.
            for (String g : (List<String>) productIds) {
                if (!pil.contains(g)) {
                    fpd = g;
                    break;
                }
            }
            // fpd stays null when productIds is empty or every id in it is already owned.
            if (TextUtils.isEmpty(fpd)) {
                callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(9));
            } else {
                callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofData(fpd));
            }
        } else {
            // The error code is clearBit30 applied to 10. The PaymentResult goes with it so the
            // receiver can inspect the failure.
            int errorCode = CryptoTables.clearBit30(10);
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.of(errorCode, null, result));
        }
    }

    @Override
    public String getMethod() {
        return "orders";
    }

    @Override
    public void handleSingle(PaymentResult result, List<PurchaseRecord> payload, Node sku, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        handlePage(result, payload, helper, list);
    }

    @Override
    public void handleAll(PaymentResult result, List<OrderRequest> orders, List<Node> skus, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        List<PurchaseRecord> records = new ArrayList<>();
        // A null orders list becomes an empty record list, so the first candidate counts as
        // unowned.
        if (orders != null) {
            for (OrderRequest order : orders) {
                // Only product id, order id and original are copied, and the other five fields
                // stay null. handlePage reads only productId, so this is enough.
                records.add(new PurchaseRecord(order.productId, order.orderId, null, null, order.original, null, null, null));
            }
        }
        handlePage(result, records, helper, list);
    }
}
