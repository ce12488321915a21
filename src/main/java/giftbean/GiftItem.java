package giftbean;

/** A gift offered for sending: its id, its price, and the activity the send counts for. */
public class GiftItem {
    public int giftId;
    public int price;
    public String activityId;
    public int activityType;

    public int getPrice() {
        return price;
    }
}
