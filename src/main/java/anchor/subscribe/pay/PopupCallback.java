/*
 * Handles playback events for the subscription popup's animation. Only the finish event acts: it
 * dismisses the owner's popup and passes the message content to the caller's consumer.
 */
package anchor.subscribe.pay;

import androidx.core.util.Consumer;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;

import media.loader2.ProgressCallback;

public class PopupCallback implements ProgressCallback {
    public final SubscriptionPopup owner;
    public final Consumer callback;
    public final AnchorSubscriptionMsgContent content;

    @Override
    public void onProgress(int currentFrame, double percentage) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        // The field is null once ClearPopupOnDismiss has run, so a popup that is already closed is
        // skipped.
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }
        if (callback != null) {
            callback.accept(content);
        }
    }

    public PopupCallback(final SubscriptionPopup owner, final Consumer callback, final AnchorSubscriptionMsgContent content) {
        this.owner = owner;
        this.callback = callback;
        this.content = content;
    }
}
