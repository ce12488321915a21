/*
 * Clears the controller's popupWindow reference once the window is dismissed, which tells other
 * code that no popup is showing.
 */
package app.live.widget;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupController owner;

    public PopupDismissListener(PopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
    }
}
