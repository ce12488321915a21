/*
 * When the animation it listens to ends, this listener posts message 102 to the owner's handler
 * after 1800 ms, which starts GiftAnimator's fly-to-panel sequence.
 */
package app.chatui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ScheduleNextListener extends AnimatorListenerAdapter {
    public final GiftAnimator owner;
    public ScheduleNextListener(GiftAnimator owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        final GiftAnimator captured = this.owner;
        final GiftAnimator g = captured;
        g.handler.sendEmptyMessageDelayed(102, 1800);
    }
}
