/*
 * Runnable that dismisses the fragment's tip popup if one exists and is showing; a null or hidden
 * popup is left untouched.
 */
package app.world.ui;

import com.beldetia.user.World.VideoWorldFra;

public class DismissPopupRunnable implements Runnable {
    public final VideoWorldFra fragment;

    public DismissPopupRunnable(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.tipPopup != null) {
            if (fragment.tipPopup.isShowing()) {
                fragment.tipPopup.dismiss();
            }
        }
    }
}
