package app.giftreport;

/**
 * One gift target event of the gift panel, as RemoteReporter sends it.
 */
public class GiftInfo {
    public int quantity;
    public String value;
    public String price;
    public String linkId;
    public String expiresAt;
    public String address;
    public String status;
    public String spenderLevel;
}
