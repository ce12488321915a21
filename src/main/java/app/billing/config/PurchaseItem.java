package app.billing.config;

/** One product of the purchase configuration, with the store product it is sold as. */
public class PurchaseItem {
    public String platformId;
    public String itemCode;
    public Sku sku;

    /** The store's product that a purchase of the item buys. */
    public static class Sku {
        public String productId;
    }
}
