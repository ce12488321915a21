package app.billing.config;

import java.util.List;

/** The purchase configuration the server hands out: its id, the products on sale and the payment channels. */
public class PurchaseConfig {
    public String configId;
    public List<PurchaseItem> products;
    public List<PurchaseChannel> channels;
}
