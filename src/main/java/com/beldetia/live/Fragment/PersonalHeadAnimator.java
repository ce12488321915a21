/*
 * Plays a two-second animation for the hint bubble in a personal header holder. The holder's
 * hintShown flag stops runs from overlapping. It is set before the animator starts and cleared
 * when the animation ends or is cancelled, and at that point the bubble is hidden. Each frame's
 * value goes to a TypedAnimatorUpdater created with this runnable.
 */
package com.beldetia.live.Fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;

import app.util.LocaleUtils;
import app.widget.TypedAnimatorUpdater;

public class PersonalHeadAnimator implements Runnable {

    public final MyAttributeAdapter.PersonalHeadViewHolder holder;

    public PersonalHeadAnimator(MyAttributeAdapter.PersonalHeadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ConstraintSet params = new ConstraintSet();
        params.clone(holder.headerLayout);

        // A run that arrives while an animation is still playing returns here, so only one
        // animator drives the bubble at a time.
        if (holder.hintShown) {
            return;
        }
        holder.hintShown = true;
        ValueAnimator animator;
        // In right-to-left layouts the animated value runs from 1 to 0 instead of 0 to 1, so the
        // update listener sees the values in reverse order.
        if (LocaleUtils.isRtlLayout()) {
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        } else {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        }
        animator.setDuration(2000);
        animator.addUpdateListener(new TypedAnimatorUpdater(this, 1));
        animator.addListener(
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) { }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    holder.hintBubble.setVisibility(View.GONE);
                    holder.hintShown = false;
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    // Cancel does the same clean-up as end, so a cancelled animation does not
                    // leave hintShown stuck at true and block every later run.
                    holder.hintBubble.setVisibility(View.GONE);
                    holder.hintShown = false;
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) { }
            }
        );
        animator.start();
    }
}
