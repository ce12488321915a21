package app.rendabex.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The bounty dialog has shown all: it closes a moment later. */
public class DismissDelayAnimListener extends AnimatorListenerAdapter {
    public static final long DISMISS_DELAY_MILLIS = 2000L;

    public final AnimationHolder holder;

    public DismissDelayAnimListener(AnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.dialog != null) {
                    holder.dialog.dismiss();
                    holder.dialog = null;
                }
            }
        }, DISMISS_DELAY_MILLIS);
    }
}
