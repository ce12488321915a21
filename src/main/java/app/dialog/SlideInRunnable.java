package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.util3.ScreenUtils;

public class SlideInRunnable implements Runnable {
    public final CountdownDialog popup;

    public SlideInRunnable(CountdownDialog dialog) {
        this.popup = dialog;
    }

    @Override
    public void run() {
        if (!popup.canShow()) {
            return;
        }

        ValueAnimator slideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        slideAnimator.setDuration(500L);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                if (popup.sideView != null) {
                    popup.sideView.setTranslationX(progress * (popup.sideView.getWidth() - ScreenUtils.dpToPixelsRounded(36.0F)));
                }

            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (popup.badgeView != null) {
                    popup.badgeView.setVisibility(View.INVISIBLE);
                }
            }
        });
        slideAnimator.start();
    }
}
