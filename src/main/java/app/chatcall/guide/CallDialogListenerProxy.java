/*
 * Forwards guide-list events from CallGuideDialog to that dialog's listener, reading
 * owner.listener on each call so a listener set later is still reached. A click also dismisses the
 * dialog even when no listener is set, while an exposure is only forwarded.
 */
package app.chatcall.guide;

import app.chatcall.model.ListItem;

public class CallDialogListenerProxy implements CallGuideDialog.GuideListener {
    public final CallGuideDialog  owner;

    public CallDialogListenerProxy(CallGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ListItem listItem) {
        CallGuideDialog.GuideListener listener = owner.listener;
        if (listener != null) {
            listener.onItemClick(listItem);
        }
        owner.dismiss();
    }

    @Override
    public void onItemExpose(ListItem listItem) {
        CallGuideDialog.GuideListener listener = owner.listener;
        if (listener != null) {
            listener.onItemExpose(listItem);
        }
    }
}
