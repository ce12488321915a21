package app.billing.config;

/** A payment channel of the purchase configuration. */
public class PurchaseChannel {
    public String channelId;
    public String channelName;
}
