package billing;

import app.payment5.TextPair;

// One purchase that a payment platform reports: the product, the platform's order id, the
// purchase data and its signature, the payload pair that ties it to the ordering account, the
// server's order id and the platform's own purchase object that consuming it needs.
public class PurchaseRecord {

    public String productId;

    public String orderId;

    public String fallbackMessage;

    public String currency;

    public Object platformPurchase;

    public TextPair identity;

    public String receipt;

    public String packageName;

    public PurchaseRecord(String productId, String orderId, String purchaseData, String signature,
                          Object platformPurchase, TextPair identity, String serverOrderId, String packageName) {
        this.productId = productId;
        this.orderId = orderId;
        this.fallbackMessage = purchaseData;
        this.currency = signature;
        this.platformPurchase = platformPurchase;
        this.identity = identity;
        this.receipt = serverOrderId;
        this.packageName = packageName;
    }
}
