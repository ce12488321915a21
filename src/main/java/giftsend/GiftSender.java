package giftsend;

import app.data.Product;

/** The letter chat keyboard's host: sends a quick gift and opens the voice input. */
public interface GiftSender {
    void sendGift(Product product);

    void onVoiceClick();
}
