package giftsend;

/**
 * The server's answer to a gift sent from the gift panel.
 */
public class SendGiftResponse {

    /** cost: the coins the gift took; orderId, receiverId, giftId: the order, who got it and what. */
    public static class Data {
        public int cost;
        public String orderId;
        public String receiverId;
        public int giftId;
    }
}
