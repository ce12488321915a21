/*
 * When the watched animator ends, sets the record icon to drawable ezb with zero padding, then
 * starts fadeInSet if it exists.
 */
package app.dialog3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.plusme.live.R;

public class ImageResetAnimatorListener extends AnimatorListenerAdapter {
    public final RecordController owner;

    public ImageResetAnimatorListener(RecordController recordController) {
        owner = recordController;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.recordIcon.setImageResource(R.drawable.ezb);
        // Padding is cleared after the image swap so the new drawable fills the icon's full
        // bounds.
        owner.recordIcon.setPaddingRelative(0, 0, 0, 0);
        if (owner.fadeInSet != null) {
            owner.fadeInSet.start();
        }
    }
}
