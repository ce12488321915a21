/*
 * Runs once, after the reward container lays out. It slides the whole container in from the left
 * by its own width while fading it in over 200 ms, holds it for 2600 ms, then slides it right by
 * half its width while fading it out over 200 ms, about 3000 ms in all. When the sequence ends or
 * is cancelled, it resumes the presenter's queue and empties the container, so the next reward
 * starts with no leftover items.
 */
package com.galvatix.video.chat.presenter.maskgamereward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 布局完成后播放奖励条目的进出场动画
 */
public class RewardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final LiveMaskGameRewardPresenter presenter;

        public final LinearLayout layout;

    public RewardLayoutListener(LiveMaskGameRewardPresenter presenter, LinearLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layouts, including those caused by the animation itself, do
        // not start a second animation on the same container.
        presenter.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = presenter.container.getWidth();

        ObjectAnimator startAnimator1 = ObjectAnimator.ofFloat(presenter.container, View.TRANSLATION_X, -width, 0);
        startAnimator1.setDuration(200);
        ObjectAnimator startAnimator2 = ObjectAnimator.ofFloat(presenter.container, View.ALPHA, 0f, 1f);
        startAnimator2.setDuration(200);

        // A translation from 0 to 0 changes nothing and only serves as a 2600 ms hold between
        // entering and leaving.
        ObjectAnimator startAnimator3 = ObjectAnimator.ofFloat(presenter.container, View.TRANSLATION_X, 0, 0);
        startAnimator3.setDuration(2600);

        AnimatorSet enterAnim = new AnimatorSet();
        enterAnim.play(startAnimator1).with(startAnimator2).before(startAnimator3);


        // Integer division, so a 721 px wide container slides out by 360 px.
        ObjectAnimator endAnimator1 = ObjectAnimator.ofFloat(presenter.container, View.TRANSLATION_X, 0, width / 2);
        endAnimator1.setDuration(200);
        ObjectAnimator endAnimator2 = ObjectAnimator.ofFloat(presenter.container, View.ALPHA, 1f, 0f);
        endAnimator2.setDuration(200);

        AnimatorSet outAnim = new AnimatorSet();
        // Because outAnim runs after enterAnim, starting outAnim plays the whole chain. Its start
        // callback therefore fires as the slide-in begins, and its end callback fires only after
        // the fade-out.
        outAnim.play(endAnimator1).with(endAnimator2).after(enterAnim);

        outAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The queue is resumed on both end and cancel; skipping either would stop all
                // later rewards from showing.
                if (presenter.rewardQueue != null) {
                    presenter.rewardQueue.resume();
                }
                if (presenter.container != null) {
                    presenter.container.removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (presenter.rewardQueue != null) {
                    presenter.rewardQueue.resume();
                }
                if (presenter.container != null) {
                    presenter.container.removeAllViews();
                }
            }

        });

        outAnim.start();
    }
}
