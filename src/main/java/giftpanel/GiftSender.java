package giftpanel;

/** The gift panel shown in a call: shown, paused, and handed the call's messages. */
public interface GiftSender {
    void onShow();

    void pause();

    void dispatchMessage(Object msg);
}
