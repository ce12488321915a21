/*
 * Listens to the ViewPropertyAnimator that runs one holder's add animation inside a
 * FadeItemAnimator and reports its lifecycle back to that owner. At start it reports the add as
 * starting. At end it detaches itself, reports the add as finished, drops the holder from the
 * owner's addAnimations and asks the owner to check for completion.
 */
package app.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class AddAnimatorListener extends AnimatorListenerAdapter {
    public final FadeItemAnimator owner;
    public final RecyclerView.ViewHolder holder;
    public final View view;
    public final ViewPropertyAnimator animator;

    public AddAnimatorListener(FadeItemAnimator owner, RecyclerView.ViewHolder holder, View view, ViewPropertyAnimator animator) {
        this.owner = owner;
        this.holder = holder;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.dispatchAddStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled fade-in is forced to full opacity so the item is not left partly
        // transparent.
        view.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaching the listener stops later animations on the same view's animator from calling
        // back into this holder.
        this.animator.setListener(null);
        owner.dispatchAddFinished(holder);
        // The holder leaves addAnimations before dispatchFinishedWhenDone runs, so that call sees
        // the set without it.
        owner.addAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
