package billing;

// One product offered by a payment platform, as its product query returns it: the ids, the
// shown price and the platform's own detail object that the purchase flow is launched with.
public class OrderRequest {

    public String productId;

    public String key;

    public String orderId;

    public String userId;

    public String relatedOrderId;

    public String price;

    public String source;

    public long quantity;

    public long priceMicros;

    public String reportTag;

    public Object original;

    public Object platformDetails;
}
