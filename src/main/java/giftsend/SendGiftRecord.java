package giftsend;

/**
 * What the gift panel keeps of the last gift it sent.
 */
public class SendGiftRecord {

    /** The last gift sent: its cost, order, receiver and gift. */
    public static class Entry {
        public String cost;
        public String orderId;
        public String receiverId;
        public int giftId;
    }
}
