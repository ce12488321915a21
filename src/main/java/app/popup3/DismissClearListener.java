/*
 * Set on the card window by ShowPopupTask, it drops the owner's reference to that window once it
 * closes.
 */
package app.popup3;

import android.widget.PopupWindow;

import app.follow3.GiftSendDialog;

/**
 * PopupWindow 消失清理
 */
public class DismissClearListener implements PopupWindow.OnDismissListener {

    public final GiftSendDialog owner;

    public DismissClearListener(GiftSendDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // A null here is what marks the window as gone for any later check.
        owner.popupWindow = null;
    }
}
