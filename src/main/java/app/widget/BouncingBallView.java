/*
 * Draws two coloured balls on a shared horizontal line. An endless one-second animation swings
 * their radii in opposite phase and drives two mirrored offset values through update listeners
 * that are handed this view. Each ball keeps its own centre x, radius and colour, and onDraw reads
 * them on every frame. The animation starts when the view is attached to a window or becomes
 * visible, and it ends when the view is detached, gone or invisible.
 */
package app.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class BouncingBallView extends View {
    /**
     * These sizes are turned from dp into rounded pixels once, at class load. SMALL is the largest
     * radius a ball reaches, TINY is the smallest, and LARGE is the initial maxOffset.
     */
    public static final int SMALL_RADIUS = ScreenUtils.dpToPixelsRounded(7.0F);
    public static final int TINY_RADIUS = ScreenUtils.dpToPixelsRounded(4.0F);
    public static final int LARGE_RADIUS = ScreenUtils.dpToPixelsRounded(17.0F);
    public static final int PRIMARY_COLOR = ResourceProvider.getInstance().getColor(R.color.lb);
    public static final int SECONDARY_COLOR;

    static {
        // decode the string bytes with the repeating key
        byte[] bytes = {};
        byte[] key = {-70, -3};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        SECONDARY_COLOR = Color.parseColor(new String(bytes, StandardCharsets.UTF_8));
    }

    public AnimatorSet animatorSet;

    public float centerX;
    public float centerY;

    /**
     * The constructor reads these two radii only once, to build the keyframes, so changing them
     * later does not change an animation that is already built.
     */
    public float radiusHigh = SMALL_RADIUS;
    public float radiusLow = TINY_RADIUS;
    public int maxOffset = LARGE_RADIUS;
    /**
     * setDuration is given this value only in the constructor, so assigning it afterwards has no
     * effect on animatorSet.
     */
    public long animationDuration = 1000L;

    /**
     * The animators change these two holders and onDraw reads them; ballOne uses PRIMARY_COLOR and
     * ballTwo uses SECONDARY_COLOR.
     */
    public Ball ballOne;
    public Ball ballTwo;
    public Paint paint;

    public BouncingBallView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ballOne = new Ball();
        ballTwo = new Ball();
        ballOne.setColor(PRIMARY_COLOR);
        ballTwo.setColor(SECONDARY_COLOR);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The midpoint is where both radius cycles start and end. For example, radii of 14 px and
        // 8 px give 11 px, so a loop starts and ends at the same size without a jump.
        float radiusMedium = (radiusHigh + radiusLow) * 0.5f;

        byte[] propertyOne = {};
        byte[] keyOne = {73, -90};
        int index = 0;
        int keyIndex = 0;
        while (index < 6) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            propertyOne[index] ^= keyOne[keyIndex];
            index++;
            keyIndex++;
        }
        // This animates the named float property of ballOne along medium, high, medium, low and
        // back to medium, repeating forever.
        ObjectAnimator animatorOne = ObjectAnimator.ofFloat(ballOne, new String(propertyOne, StandardCharsets.UTF_8), radiusMedium, radiusHigh, radiusMedium, radiusLow, radiusMedium);
        animatorOne.setRepeatCount(ValueAnimator.INFINITE);

        // The offset keyframes run -1, 0, 1, 0, -1, so each cycle returns to where it started; the
        // update listener is given this view.
        ValueAnimator offsetAnimatorOne = ValueAnimator.ofFloat(-1.0f, 0.0f, 1.0f, 0.0f, -1.0f);
        offsetAnimatorOne.setRepeatCount(ValueAnimator.INFINITE);
        offsetAnimatorOne.addUpdateListener(new CenterXAnimator(this));

        byte[] propertyTwo = {};
        byte[] keyTwo = {98, 53};
        int indexTwo = 0;
        int keyIndexTwo = 0;
        while (indexTwo < 6) {
            if (keyIndexTwo >= 2) {
                keyIndexTwo = 0;
            }
            propertyTwo[indexTwo] ^= keyTwo[keyIndexTwo];
            indexTwo++;
            keyIndexTwo++;
        }
        // ballTwo goes low first where ballOne goes high, so at each quarter of the cycle one ball
        // is at its largest while the other is at its smallest.
        ObjectAnimator animatorTwo = ObjectAnimator.ofFloat(ballTwo, new String(propertyTwo, StandardCharsets.UTF_8), radiusMedium, radiusLow, radiusMedium, radiusHigh, radiusMedium);
        animatorTwo.setRepeatCount(ValueAnimator.INFINITE);

        // These keyframes mirror offsetAnimatorOne (1 at the start where the other has -1), so the
        // two balls move in opposite directions.
        ValueAnimator offsetAnimatorTwo = ValueAnimator.ofFloat(1.0f, 0.0f, -1.0f, 0.0f, 1.0f);
        offsetAnimatorTwo.setRepeatCount(ValueAnimator.INFINITE);
        offsetAnimatorTwo.addUpdateListener(new CenterXUpdater(this));

        // All four animators share one set with a single duration and a linear interpolator, which
        // keeps their cycles in lockstep.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorOne, offsetAnimatorOne, animatorTwo, offsetAnimatorTwo);
        animatorSet.setDuration(animationDuration);
        animatorSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * The animation starts only when the view is VISIBLE, the set exists and it is not already
     * running, so repeated calls from attach and visibility callbacks do not restart it.
     */
    public void startAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (animatorSet == null) {
            return;
        }
        if (animatorSet.isRunning()) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * end(), unlike cancel(), moves the animators to their end values before stopping.
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When the radii are equal, nothing is drawn. This includes the state before any animation
        // frame, when both radii are still the default 0.
        if (Math.abs(ballOne.getRadius()) == Math.abs(ballTwo.getRadius())) {
            return;
        }
        // The smaller ball is drawn first, so the larger one is painted over it where they
        // overlap.
        if (ballOne.getRadius() > ballTwo.getRadius()) {
            paint.setColor(ballTwo.getColor());
            canvas.drawCircle(ballTwo.getCenterX(), centerY, ballTwo.getRadius(), paint);
            paint.setColor(ballOne.getColor());
            canvas.drawCircle(ballOne.getCenterX(), centerY, ballOne.getRadius(), paint);
        } else {
            paint.setColor(ballOne.getColor());
            canvas.drawCircle(ballOne.getCenterX(), centerY, ballOne.getRadius(), paint);
            paint.setColor(ballTwo.getColor());
            canvas.drawCircle(ballTwo.getCenterX(), centerY, ballTwo.getRadius(), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth() and getHeight() are ints, so the halves are rounded down before being stored
        // as floats; a width of 101 gives 50.0.
        this.centerX = getWidth() / 2;
        this.centerY = getHeight() / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        this.centerY = h / 2;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both GONE and INVISIBLE stop the animation, and VISIBLE tries to start it again.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // If the visibility is unchanged, the method returns early and skips the super call and
        // the start/stop logic.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    /**
     * Mutable state for one ball. The ObjectAnimators change it through its public setters, and
     * onDraw reads it through the getters.
     */
    public static class Ball {
        private float centerX;
        private float radius;
        private int color;

        public float getCenterX() {
            return this.centerX;
        }

        public int getColor() {
            return this.color;
        }

        public float getRadius() {
            return this.radius;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }
}
