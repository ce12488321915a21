/*
 * Clears the fragment's tipPopup reference when the popup closes, so later null checks, such as
 * DismissPopupRunnable's, see no popup.
 */
package app.world.ui;

import android.widget.PopupWindow;

import com.beldetia.user.World.VideoWorldFra;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final VideoWorldFra fragment;

    public PopupDismissListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.tipPopup = null;
    }
}
