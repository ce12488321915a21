/*
 * Uses up one touch to close the host's box chain while dismissed is set: it hides the share
 * fragment's search panel, dismisses the dialog, and clears the flag. Otherwise the touch is
 * passed on.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import app.share.LiveWebFragment;
import app.ui8.ShareFragment;

public class TouchDismissListener2 implements View.OnTouchListener {
    public final LiveWebFragment host;

    public TouchDismissListener2(LiveWebFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LiveWebFragment liveWebFragment = host;
        if (liveWebFragment.dismissed) {
            ShareFragment shareFragment = liveWebFragment.telneVel;
            if (shareFragment != null) {
                shareFragment.toggleSearchPanel(Boolean.FALSE);
            }
            LMDialogFragmentProxy dialogFragment = host.telneVelView;
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            host.dismissed = false;
            // Returning true consumes this touch; because dismissed is now false, the next touch
            // returns false and reaches the view as usual.
            return true;
        }
        return false;
    }
}
