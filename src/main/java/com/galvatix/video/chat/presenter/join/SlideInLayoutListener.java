/*
 * Animates one join effect once its container has been laid out: the view slides in from the right
 * edge of the screen, overshoots slightly, settles, waits, and then slides out to the left. It
 * builds both animators, stores them in the presenter's slideInAnimator and slideOutAnimator, and
 * chains them so the end of the slide-in starts the slide-out. When the slide-out ends or is
 * cancelled, the view is hidden and joinQueue.finishCurrent is called. Any animators left from a
 * previous effect are cancelled and replaced first.
 */
package com.galvatix.video.chat.presenter.join;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import app.util3.ScreenUtils;

public class SlideInLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final JoinPresenter presenter;
    public final View view;

    public SlideInLayoutListener(JoinPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not rebuild and restart the animation.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int rootViewTransX = view.getWidth();
        int left = view.getLeft();

        if (presenter.slideInAnimator != null) {
            presenter.slideInAnimator.cancel();
            presenter.slideInAnimator = null;
        }

        if (presenter.slideOutAnimator != null) {
            presenter.slideOutAnimator.cancel();
            presenter.slideOutAnimator = null;
        }

        // Places the view's left edge at the screen's right edge; for example, a real width of
        // 1080 and left 24 give a start of 1056.
        int startTranslationX = ScreenUtils.getRealWidth() - left;

        presenter.slideInAnimator = new ValueAnimator();
        androidx.appcompat.view.menu.a_2.y(presenter.slideInAnimator);

        presenter.slideInAnimator.setDuration(800L);
        // Over 800 ms the view moves from off screen to 5 dp past its place and back to 0.
        presenter.slideInAnimator.setFloatValues(startTranslationX, -ScreenUtils.dpToPixelsRounded(5.0F), 0.0F);

        presenter.slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float getTranslationX = (float) animation.getAnimatedValue();
                view.setTranslationX(getTranslationX);
            }
        });

        // The slide-out is read from the presenter when the slide-in ends, so it is the animator
        // assigned just below.
        presenter.slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (presenter.slideOutAnimator != null) {
                    presenter.slideOutAnimator.start();
                }
            }
        });

        presenter.slideOutAnimator = new ValueAnimator();
        // The view stays in place for 3000 ms, then takes 500 ms to move by -(width + left); for
        // example width 600 and left 24 give -624, which puts its right edge at x = 0.
        presenter.slideOutAnimator.setStartDelay(3000L);
        presenter.slideOutAnimator.setDuration(500L);
        presenter.slideOutAnimator.setFloatValues(0.0F, -(rootViewTransX + left));
        presenter.slideOutAnimator.setInterpolator(new AccelerateInterpolator());

        presenter.slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float getTranslationX = (float) animation.getAnimatedValue();
                view.setTranslationX(getTranslationX);
            }
        });

        // Both end and cancel hide the view and finish the item, so the queue advances either way.
        presenter.slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (presenter.joinQueue != null) {
                    presenter.joinQueue.finishCurrent();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.GONE);
                if (presenter.joinQueue != null) {
                    presenter.joinQueue.finishCurrent();
                }
            }
        });

        presenter.slideInAnimator.start();
    }
}
