package app.gift;

import android.net.Uri;

/** The chat screen behind a chat keyboard with a gift panel: sends what is typed or picked and opens its panels. */
public interface GiftPanelListener {
    void sendText(String text);

    void sendImage(Uri uri);

    void onMoreClick();

    void onPictureClick();

    void onPaidClick();

    void onBonusClick();

    void onVideoClick();

    void onCallClick();

    void onCloseClick();

    void onKeyboardVisibilityChanged(boolean visible);

    /** The typed text asks for a user to mention. */
    void onMentionTriggered();

    /** True while the chat cannot take a new message. */
    boolean isBusy();
}
