/*
 * Text view that shows an integer, either set at once through setNumber or counted toward a target
 * through setTextNumWithAnim. The animated path builds an ObjectAnimator on this view that runs
 * linearly from startNumber to targetNumber over 1500 ms, with a CountAnimatorListener attached.
 * Any running animator is cancelled when the view is attached, detached or changes visibility, and
 * before a new one replaces it, so at most one count runs per view.
 */
package app.live.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.StandardCharsets;

public class AnimatedNumberTextView extends LMTextView {
    /**
     * Holds the running count animation, or null before the first animated call.
     */
    public ObjectAnimator animator;
    public long animDuration;
    public int number;
    public int startNumber;
    public int targetNumber;

    public AnimatedNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNumber() {
        return this.number;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching, detaching and visibility changes all cancel the current count rather than
        // letting it run off screen.
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public void setNumber(int number) {
        // The stored value and the shown text are updated together, so getNumber matches what is
        // displayed.
        this.number = number;
        setAppText(number + "");
    }

    public void setTextNumWithAnim(int number) {
        // A call with the same target as the last one is ignored, so repeated updates to an
        // unchanged value do not restart the count.
        if (this.targetNumber != number) {
            // The old animator is cancelled before the field is overwritten, so two counts never
            // drive the view at once.
            if (this.animator != null) this.animator.cancel();
            this.targetNumber = number;
            // With a linear interpolator over 1500 ms, a count from 0 to 300 advances about 20 per
            // 100 ms.
            this.animDuration = 1500;
            byte[] encoded = {};
            byte[] key = {-100, 115};
            // XOR-decode the animated property name
            for (int i = 0, k = 0; i < 6; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            // ObjectAnimator drives an int property of this view, found by name, between the two
            // boundary values.
            this.animator = ObjectAnimator.ofInt(this, new String(encoded, StandardCharsets.UTF_8), new int[]{this.startNumber, this.targetNumber});
            this.animator.setDuration(this.animDuration);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addListener(new CountAnimatorListener(this));
            this.animator.start();
        }
    }
}
