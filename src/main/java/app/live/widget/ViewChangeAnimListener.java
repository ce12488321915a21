/*
 * Restores a view after a change animation run by a ViewPropertyAnimator and reports the change's
 * start and end to the owning FadeItemAnimator. On end, it detaches itself from the animator and
 * resets the view's alpha, scale and translation. It then notifies the owner, removes the holder
 * from changeAnimations and calls dispatchFinishedWhenDone, in that order.
 */
package app.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewChangeAnimListener extends AnimatorListenerAdapter {
    public final FadeItemAnimator owner;
    public final FadeItemAnimator.ChangeInfo holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public ViewChangeAnimListener(FadeItemAnimator owner, FadeItemAnimator.ChangeInfo holder,
                                  ViewPropertyAnimator animator, View view) {
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listener first keeps a reused animator from calling back into this instance
        // on a later animation.
        animator.setListener(null);
        view.setAlpha(1);
        view.setScaleY(1);
        view.setScaleX(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        owner.dispatchChangeFinished(holder.newHolder, false);
        // The removal comes before dispatchFinishedWhenDone, so that call no longer finds this
        // holder in changeAnimations.
        owner.changeAnimations.remove(holder.newHolder);
        owner.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.dispatchChangeStarting(holder.newHolder, false);
    }
}
