/*
 * Runs once before the panel's next draw: it removes itself, measures the view's width and starts
 * the timed sequence. The host argument is not stored. When the whole sequence ends or is
 * cancelled, the view is set to GONE and the queue is resumed.
 */
package com.galvatix.video.chat.presenter.topfans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import app.chat.join.PostingQueue;

// 榜单提示的滑入、停留、滑出动画，结束后继续处理队列
public class TopFansEntranceAnimator implements ViewTreeObserver.OnPreDrawListener {

    public final View view;
    public final PostingQueue queue;

    public TopFansEntranceAnimator(LiveTopFansPresenter host, View view, PostingQueue queue) {
        this.view = view;
        this.queue = queue;
    }

    @Override
    public boolean onPreDraw() {

        view.getViewTreeObserver().removeOnPreDrawListener(this);

        // The slide distance is the view's own width. For example, a 300px panel starts at
        // translationX 300, slides to 0, and later returns to 300.
        int toX = view.getWidth();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, toX, 0);
        animator1.setDuration(800);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1f);
        animator2.setDuration(800);
        // A 0-to-0 translation that only holds the view still for 2500ms, making the full run 800
        // + 2500 + 800 = 4100ms.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 0);
        animator3.setDuration(2500);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(animator1).with(animator2).before(animator3);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, toX);
        animator4.setDuration(800);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
        animator5.setDuration(800);
        AnimatorSet animatorSet2 = new AnimatorSet();
        // after() adds animatorSet1 to this set, so starting animatorSet2 plays the whole sequence
        // and its listener covers every phase.
        animatorSet2.play(animator4).with(animator5).after(animatorSet1);
        animatorSet2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                queue.resume();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                queue.resume();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // A previous run ends with GONE, so the view is made visible again when the
                // sequence starts.
                view.setVisibility(View.VISIBLE);
            }
        });
        animatorSet2.start();

        // Returning false cancels the current draw pass, so the view is not drawn once at its
        // resting position before the slide-in begins.
        return false;
    }
}
