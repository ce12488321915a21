/*
 * An animator listener that, when the animation ends, sets the host room's tipAnimated flag and
 * asks the room to refresh its tip. It does nothing if the owner's host is null.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.live.callback2.BindingListener;

public class AnimEndListener extends AnimatorListenerAdapter {

    public final TipBubbleController owner;

    public AnimEndListener(TipBubbleController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The host is cast to BindingListener to reach its room.
        if (owner.host != null) {
            ((BindingListener) owner.host).room.tipAnimated = true;
            ((BindingListener) owner.host).room.refreshTip();
        }
    }
}
