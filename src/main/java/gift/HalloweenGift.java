package gift;

/** The gift a Halloween activity dialog offers: its id, its price text and its kind (0: a panel gift). */
public class HalloweenGift {
    public String giftId;
    public String price;
    public int type;
}
