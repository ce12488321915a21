package giftpanel;

import app.gift.GiftPanelDialog;
import paylive.PrivateGift;

/**
 * The gift panel of a private paid live: it hands the gifts the viewer sends to its sender, and
 * once a gift is used up clears the selection and reloads the gifts of its dialog.
 */
public class PrivateGiftPanel {

    /** Sends a private gift into the live's messages. */
    public interface MessageSender {
        void send(PrivateGift gift, String source);
    }

    /** The view that shows the selected gift. */
    public interface GiftView {
        void reset();
    }

    public boolean destroyed;
    public final MessageSender messageSender;
    public final GiftView giftView;
    public GiftPanelDialog giftDialog;

    public PrivateGiftPanel(MessageSender messageSender, GiftView giftView) {
        this.messageSender = messageSender;
        this.giftView = giftView;
    }

    /** Reloads the gifts its dialog shows. */
    public void refreshGifts() {
        if (giftDialog != null) {
            giftDialog.refreshGifts();
        }
    }
}
