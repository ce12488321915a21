/*
 * Dismiss listener bound to a moments fragment; onDismiss has an empty body, so dismissing the
 * dialog triggers no further work.
 */
package app.follow.listener;

import android.content.DialogInterface;

import com.beldetia.follow.fragment.MomentsFragment;

public class MomentsDismissListener implements DialogInterface.OnDismissListener {
    public final MomentsFragment momentsFragment;

    public MomentsDismissListener(MomentsFragment momentsFragment) {
        this.momentsFragment = momentsFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
