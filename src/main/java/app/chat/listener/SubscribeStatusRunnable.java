/*
 * Runnable, posted by ScriptValueCallback onto the main handler, that turns the integer status
 * into an AnchorSubscribeStatus. It stores that status on the chat screen and refreshes the
 * subscribe UI.
 */
package app.chat.listener;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;

public class SubscribeStatusRunnable implements Runnable {

    public final ScriptValueCallback owner;
    public final Integer status;

    public SubscribeStatusRunnable(ScriptValueCallback owner, Integer status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        // When canShowLoading is false, it returns early and neither the field nor the UI changes.
        if (!owner.activity.canShowLoading()) {
            return;
        }
        owner.activity.subscribeStatus = AnchorSubscribeStatus.toAnchorSubscribeStatus(status);
        owner.activity.updateSubscribeUi();
    }

}
