/*
 * Animates the first-gift banner once its container has been laid out, replacing the animator
 * fields that the presenter shares. Slide-in moves the banner from one height above its place down
 * to 0. When slide-in ends or is cancelled, the fade-out starts. The fade-out waits 3000 ms, then
 * slides the banner back up while lowering alpha. When the fade-out ends or is cancelled, the
 * banner is hidden and the presenter's tip queue is resumed.
 */
package com.galvatix.video.chat.presenter.notifytip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.view.menu.a_2;

public class TipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LiveNotifyTipPresenter presenter;

    public TipLayoutListener(LiveNotifyTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the animation runs once per tip; later layout passes would otherwise
        // restart it.
        presenter.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        final int height = presenter.container.getHeight();

        // Old animators are cancelled and cleared before the new pair is built. Slide-in goes
        // first because its cancel listener starts the old fade-out, which the next block then
        // cancels.
        if (presenter.slideInAnimator != null) {
            presenter.slideInAnimator.cancel();
            presenter.slideInAnimator = null;
        }

        if (presenter.fadeOutAnimator != null) {
            presenter.fadeOutAnimator.cancel();
            presenter.fadeOutAnimator = null;
        }

        // 进场
        presenter.slideInAnimator = new ValueAnimator();
        a_2.y(presenter.slideInAnimator);
        presenter.slideInAnimator.setDuration(500);
        // With a 120 px banner, it starts 120 px above its laid-out spot and reaches it after 500
        // ms.
        presenter.slideInAnimator.setFloatValues(-height, 0);
        presenter.slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                final ViewGroup container = presenter.container;
                if (container != null) {
                    container.setTranslationY(scale);
                }
            }
        });
        // The fade-out field is read when this listener fires, so it starts whichever fade-out is
        // stored at that moment.
        presenter.slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (presenter.fadeOutAnimator != null) {
                    presenter.fadeOutAnimator.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (presenter.fadeOutAnimator != null) {
                    presenter.fadeOutAnimator.start();
                }
            }
        });

        // 消失
        presenter.fadeOutAnimator = new ValueAnimator();
        a_2.y(presenter.fadeOutAnimator);
        presenter.fadeOutAnimator.setDuration(500);
        presenter.fadeOutAnimator.setStartDelay(3000);
        presenter.fadeOutAnimator.setFloatValues(1f, 0f);
        presenter.fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                final ViewGroup container = presenter.container;
                if (container != null) {
                    // As the value falls from 1 to 0 the banner climbs back the height it slid in:
                    // with height 120, a value of 0.5 gives translation -60 and alpha 0.5, and a
                    // value of 0 gives -120 and alpha 0.
                    container.setTranslationY(scale * height + -height);
                    container.setAlpha(scale);
                }
            }
        });
        // End and cancel both hide the banner and resume the queue, so the next tip is released
        // however the fade-out stops.
        presenter.fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (presenter.container != null) {
                    presenter.container.setVisibility(View.GONE);
                }

                if (presenter.tipQueue != null) {
                    presenter.tipQueue.resume();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                if (presenter.container != null) {
                    presenter.container.setVisibility(View.GONE);
                }

                if (presenter.tipQueue != null) {
                    presenter.tipQueue.resume();
                }
            }
        });

        // start
        presenter.slideInAnimator.start();
    }
}
