/*
 * Listens to the animator that runs one holder's remove animation inside a FadeItemAnimator. It
 * reports the removal as starting, and at end detaches itself, sets the view to alpha 1 and scale
 * 0.3, reports the removal as finished, drops the holder from removeAnimations and asks the owner
 * to check for completion.
 */
package app.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final FadeItemAnimator owner;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public RemoveAnimatorListener(FadeItemAnimator owner, RecyclerView.ViewHolder holder, ViewPropertyAnimator animator, View view) {
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.dispatchRemoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clearing the listener stops later animations on this view's animator from reporting this
        // removal again.
        this.animator.setListener(null);
        view.setAlpha(1.0f);
        view.setScaleY(0.3f);
        view.setScaleX(0.3f);
        owner.dispatchRemoveFinished(holder);
        // The holder leaves removeAnimations before dispatchFinishedWhenDone runs, so that call
        // sees the updated set.
        owner.removeAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
