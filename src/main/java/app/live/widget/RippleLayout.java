/*
 * Concentric ripple effect: a layout filled with identical centered circle views whose animators
 * start together but with staggered delays, so each circle animates in turn. The constructor reads
 * the attributes, builds a shared Paint and one RippleView per ripple, and gathers three repeating
 * animators per view into one AnimatorSet. show starts the set and makes the circles visible, stop
 * ends it, and hide ends it and hides the circles. The running flag guards against a second start,
 * and detaching from the window ends the set.
 */
package app.live.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.chat.util.ChatUtils;
import app.res.ResourceProvider;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RippleLayout extends RelativeLayout {
    /**
     * Set by show and cleared by stop and hide.
     */
    public boolean running = false;
    public ArrayList<RippleView> rippleViews = new ArrayList<>();
    public int rippleColor;
    public float strokeWidth;
    public float radius;
    public int duration;
    public int rippleCount;
    public float scale;
    public int rippleType;
    public int delay;
    public Paint paint;
    public RelativeLayout.LayoutParams layoutParams;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animators;

    /**
     * An inner, non-static class, so each circle draws with the layout's current paint and
     * strokeWidth.
     */
    public class RippleView extends View {
        public RippleView(Context context) {
            super(context);
            // 4 is View.INVISIBLE; the circles stay hidden until show.
            setVisibility(4);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Half of the shorter side, with integer division; a 100 x 100 view with stroke 4
            // gives center (50, 50) and radius 46, which keeps the stroke inside the bounds.
            float min = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(min, min, min - RippleLayout.this.strokeWidth, RippleLayout.this.paint);
        }
    }

    public RippleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A layout created without attributes is rejected outright.
        if (attributeSet == null) {
            // the error message is stored XOR-encoded
            byte[] messageBytes = {};
            byte[] key = {112, -86};
            int index = 0;
            int keyIndex = 0;
            while (index < 43) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                messageBytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            throw new IllegalArgumentException(new String(messageBytes, StandardCharsets.UTF_8));
        }
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RippleBackground);
        this.rippleColor = array.getColor(0, ResourceProvider.getInstance().getColor(R.color.yp));
        this.strokeWidth = array.getDimension(5, ResourceProvider.getInstance().getDimension2(R.dimen.aai));
        this.radius = array.getDimension(2, ResourceProvider.getInstance().getDimension2(R.dimen.aah));
        this.duration = array.getInt(1, 3000);
        this.rippleCount = array.getInt(3, 6);
        this.scale = array.getFloat(4, 6.0f);
        this.rippleType = array.getInt(6, 0);
        array.recycle();
        // Integer stagger between ripples, for example 3000 ms / 6 = 500 ms; a rippleCount of 0
        // throws ArithmeticException here.
        this.delay = this.duration / this.rippleCount;
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        // Type 0 draws filled circles and sets strokeWidth to 0, so the radius uses the full
        // half-size; any other type draws outlines.
        if (this.rippleType == 0) {
            this.strokeWidth = 0.0f;
            this.paint.setStyle(Paint.Style.FILL);
        } else {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
        }
        this.paint.setColor(this.rippleColor);
        // Each circle view is a square big enough for radius plus stroke; radius 20 and stroke 2
        // give 44 px.
        int size = (int) ((this.radius + this.strokeWidth) * 2.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        this.layoutParams = layoutParams;
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is TRUE, so every circle shares the
        // same center.
        layoutParams.addRule(13, -1);
        AnimatorSet animatorSet = new AnimatorSet();
        this.animatorSet = animatorSet;
        // AnimatorSet applies this duration, and the interpolator set below, to each child
        // animator.
        animatorSet.setDuration(this.duration);
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animators = new ArrayList<>();
        for (int index = 0; index < this.rippleCount; index++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, this.layoutParams);
            this.rippleViews.add(rippleView);
            // Two animators run a property from 1.0 to scale and a third runs one from 1.0 to 0.0,
            // all with this ripple's start delay.
            ObjectAnimator firstExpandAnimator = ObjectAnimator.ofFloat(rippleView, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 1.0f, this.scale);
            // Repeat count -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so each animator
            // loops from its start value.
            firstExpandAnimator.setRepeatCount(-1);
            firstExpandAnimator.setRepeatMode(1);
            // With 6 ripples and a 500 ms delay, the ripples begin at 0, 500 and so on up to 2500
            // ms.
            firstExpandAnimator.setStartDelay(this.delay * index);
            this.animators.add(firstExpandAnimator);
            ObjectAnimator secondExpandAnimator = ObjectAnimator.ofFloat(rippleView, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 1.0f, this.scale);
            secondExpandAnimator.setRepeatCount(-1);
            secondExpandAnimator.setRepeatMode(1);
            secondExpandAnimator.setStartDelay(this.delay * index);
            this.animators.add(secondExpandAnimator);
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(rippleView, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 1.0f, 0.0f);
            fadeAnimator.setRepeatCount(-1);
            fadeAnimator.setRepeatMode(1);
            fadeAnimator.setStartDelay(this.delay * index);
            this.animators.add(fadeAnimator);
        }
        this.animatorSet.playTogether(this.animators);
    }

    public void hide() {
        // end() moves the animators to their end values before the circles are hidden.
        if (this.running) {
            this.animatorSet.end();
            this.running = false;
        }
        for (RippleView rippleView : this.rippleViews) {
            rippleView.setVisibility(4);
        }
    }

    public void show() {
        if (!this.running) {
            for (RippleView rippleView : this.rippleViews) {
                rippleView.setVisibility(0);
            }
            this.animatorSet.start();
            this.running = true;
        }
    }

    /**
     * Unlike hide, leaves the circles visible.
     */
    public void stop() {
        if (this.running) {
            this.animatorSet.end();
            this.running = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            // Ends the repeating animators so they stop once the view leaves the window.
            animatorSet.end();
        }
    }
}
