package app.livechat;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The heart button of a viewer's room: it keeps whether it is held and since when, beats while
 * held, and dims briefly as the press effect.
 */
public class HeartPressView extends AppCompatImageView {
    public boolean heartPressed;
    public boolean heartClicked;
    public long pressedTime;
    public ObjectAnimator beatAnimator;

    public HeartPressView(Context context) {
        super(context);
    }

    public HeartPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsHeartPressed(boolean pressed) {
        this.heartPressed = pressed;
        setPressed(pressed);
    }

    public void setHeartClickedState(boolean clicked) {
        this.heartClicked = clicked;
        setSelected(clicked);
    }

    public void setPressedTime(long time) {
        this.pressedTime = time;
    }

    /** Beats the heart until stopAnim. */
    public void startAnim() {
        if (beatAnimator == null) {
            beatAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.2f, 1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.2f, 1f));
            beatAnimator.setDuration(400L);
            beatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!beatAnimator.isRunning()) {
            beatAnimator.start();
        }
    }

    public void stopAnim() {
        if (beatAnimator != null) {
            beatAnimator.cancel();
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    public void showPressEffect() {
        setAlpha(0.6f);
        animate().alpha(1f).setDuration(200L).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
