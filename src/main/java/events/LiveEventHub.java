package events;

import app.data.Product;

/** The live room's events that listeners take part in: a gift picked for the room. */
public final class LiveEventHub {
    private LiveEventHub() {
    }

    public interface GiftSelectListener {
        void onGiftSelected(Product product);
    }
}
