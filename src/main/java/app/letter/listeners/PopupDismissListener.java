/*
 * Clears the activity's actionPopup reference when the popup closes, so the activity no longer
 * holds the dismissed window.
 */
package app.letter.listeners;

import android.widget.PopupWindow;

import app.letter.note.NoteChatActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final NoteChatActivity owner;

    public PopupDismissListener(NoteChatActivity noteChatActivity) {
        this.owner = noteChatActivity;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        this.owner.actionPopup = null;
    }
}
