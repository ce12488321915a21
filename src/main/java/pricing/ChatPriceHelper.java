package pricing;

/** Pricing of private chat messages. */
public class ChatPriceHelper {

    /** The price a reply costs: charged only while enabled and the sender is not exempt. */
    public static class PriceInfo {
        public boolean enabled;
        public boolean exempt;
        public String price;
    }
}
