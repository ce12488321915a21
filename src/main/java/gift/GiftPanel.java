package gift;

/** The gift panel; its listener hears about the panel. */
public class GiftPanel {
    public interface Listener {
    }
}
