/*
 * Drives the LivePrepareFragment panel through an animation. At the start the panel is shown and
 * liveStatusText stops taking clicks. At the end the fragment's state becomes 257 and its
 * animating flag is cleared.
 */
package app.listeners;

import android.animation.Animator;
import android.view.View;

import app.share.LivePrepareFragment;

public class AnimationStateListener implements Animator.AnimatorListener {
    public final LivePrepareFragment host;

    public AnimationStateListener(LivePrepareFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.panelView.setVisibility(View.VISIBLE);
        host.liveStatusText.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationCancel and onAnimationRepeat are empty, so state and animating are changed
        // only here.
        host.state = 257;
        host.animating = false;
        host.liveStatusText.setClickable(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
