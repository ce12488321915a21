/*
 * Base for payment callbacks whose kind, fixed at construction, decides how handle gathers data
 * from the PaymentDataStore and which abstract handler receives it. Kind 0 looks up the purchase
 * detail and sku for the first product id. Kinds 1 and 2 pass the purchased items or the purchase
 * details as a list. Any other kind collects the details of all unconsumed items along with the
 * sku list. createRequest and createTypedRequest build VKRequest objects whose path is formatted
 * with getMethod() and a caller-given string.
 */
package social.vk;

import com.lorbenix.lmpaymentcomponent.PaymentCallback;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

import billing.OrderRequest;
import billing.PurchaseRecord;
import app.model6.Node;
import app.payment5.Triple2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * R is the result type and P the payload of the one handler that a payment callback overrides:
 * handleSingle gets one order, handlePage a list, handleAll the orders with their sku details.
 */
public abstract class VkCommand<R extends PaymentResult, P> implements PaymentCallback {

    /**
     * Parses a hex color with or without a leading '#', as a long cut to its low 32 bits. For
     * example, "#80FF0000" gives 0x80FF0000, a negative int, and "FF0000" gives 0x00FF0000. Null,
     * empty or invalid text, or more than 16 digits, is printed as an error and returns 0.
     */
    public static int parseHexColor(String text) {
        int color = 0;
        try {
            long value;
            if (text.charAt(0) == '#') {
                value = Long.parseLong(text.substring(1), 16);
            } else {
                value = Long.parseLong(text, 16);
            }
            color = (int) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Gets the kind-0 data: order and sku stay null unless result.kind is 0 and the context holds
     * at least one product id.
     */
    public abstract void handleSingle(R result, P order, Node sku, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> args);

    /**
     * orders holds only the unconsumed items whose detail lookup succeeded, so it can be shorter
     * than the unconsumed list; skus is the full sku list.
     */
    public abstract void handleAll(R result, List<OrderRequest> orders, List<Node> skus, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> args);

    /**
     * Gets the list for kinds 1 and 2 through an unchecked cast, so P must accept a List for those
     * kinds.
     */
    public abstract void handlePage(R result, P orders, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> args);

    /** The VK API method that createRequest and createTypedRequest address. */
    public abstract String getMethod();

    @Override
    @SuppressWarnings("unchecked")
    public void handle(PaymentResult result, PaymentDataStore storage, List args) {
        // The command's own kind picks the branch; result.kind matters only inside kind 0.
        switch (kind) {
            case 0: {
                OrderRequest order = null;
                Node sku = null;
                if (result.kind == 0) {
                    List<String> skuList = storage.context.productIds;
                    if (skuList != null && skuList.size() > 0) {
                        order = storage.getPurchaseDetail(skuList.get(0));
                        sku = storage.skuDetailsList.get(skuList.get(0));
                    }
                }
                // The casts are unchecked, so a mismatched R or P shows up only when the subclass
                // handler uses the value.
                handleSingle((R) result, (P) order, sku, storage.platformCodeHelper, args);
                break;
            }
            case 1: {
                List page = storage.getPurchasedItems();
                handlePage((R) result, (P) page, storage.platformCodeHelper, args);
                break;
            }
            case 2: {
                List details = storage.getPurchaseDetails();
                handlePage((R) result, (P) details, storage.platformCodeHelper, args);
                break;
            }
            default: {
                List<PurchaseRecord> records = storage.getUnconsumedItems();
                List<OrderRequest> orders = new ArrayList<>();
                for (PurchaseRecord record : records) {
                    OrderRequest detail = storage.getPurchaseDetail(record.productId);
                    if (detail != null) {
                        orders.add(detail);
                    }
                }
                handleAll((R) result, orders, storage.getSkuDetailsList(), storage.platformCodeHelper, args);
                break;
            }
        }
    }

    /** Hands a command one value that it received; a command that takes values overrides it. */
    public void handle(Object data) {
    }

    /**
     * Hooks called by finish; both do nothing unless a subclass overrides them.
     */
    public void onSuccess() {}

    public void onFailure() {}

    @Override
    public void finish(boolean success) {
        // Every kind maps success to onSuccess and failure to onFailure.
        switch (kind) {
            case 0:
                if (success) {
                    onSuccess();
                } else {
                    onFailure();
                }
                break;
            case 1:
                if (success) {
                    onSuccess();
                } else {
                    onFailure();
                }
                break;
            case 2:
                if (success) {
                    onSuccess();
                } else {
                    onFailure();
                }
                break;
            default:
                if (success) {
                    onSuccess();
                } else {
                    onFailure();
                }
                break;
        }
    }

    /**
     * Formats a built-in pattern with getMethod() and format under Locale.US, so numbers are
     * written the same under every device locale, and passes no response class.
     */
    public VKRequest createRequest(String format, VKParameters params) {
        byte[] pattern = new byte[] {};
        byte[] key = new byte[] {41, 38};
        for (int i = 0, j = 0; i < 5; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            pattern[i] ^= key[j];
        }
        String url = String.format(Locale.US, new String(pattern, StandardCharsets.UTF_8), getMethod(), format);
        return new VKRequest(url, params, null);
    }

    /**
     * Works like createRequest but gives cls to VKRequest as the response model class.
     */
    public VKRequest createTypedRequest(String format, VKParameters params, Class cls) {
        byte[] pattern = new byte[] {};
        byte[] key = new byte[] {90, -69};
        for (int i = 0, j = 0; i < 5; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            pattern[i] ^= key[j];
        }
        String url = String.format(Locale.US, new String(pattern, StandardCharsets.UTF_8), getMethod(), format);
        return new VKRequest(url, params, cls);
    }

    /**
     * Fixed by the constructor, and read by both handle and finish.
     */
    public final int kind;

    public VkCommand(int type) {
        kind = type;
    }
}
