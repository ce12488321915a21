package app.status;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The badge of a user's live status. While flashed it fades in and out without end; unflashed it
 * stays fully shown.
 */
public class StatusBadgeView extends View {
    public ObjectAnimator flashAnimator;

    public StatusBadgeView(Context context) {
        super(context);
    }

    public StatusBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlashed(boolean flashed) {
        if (flashed) {
            if (flashAnimator == null) {
                flashAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.3f);
                flashAnimator.setDuration(600L);
                flashAnimator.setRepeatMode(ValueAnimator.REVERSE);
                flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            if (!flashAnimator.isStarted()) {
                flashAnimator.start();
            }
        } else {
            if (flashAnimator != null) {
                flashAnimator.cancel();
            }
            setAlpha(1f);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flashAnimator != null) {
            flashAnimator.cancel();
        }
    }
}
