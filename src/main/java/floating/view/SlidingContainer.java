/*
 * Holds a single FloatingContentLayout, no wider than 200 dp, and slides it in and out by changing
 * how far the child extends to the right. The container sets itself as the child's
 * TextChangeListener. New text starts a one-second show animation, or restarts the marquee
 * directly when animation is off, and a finished marquee starts a one-second hide animation. The
 * animators report to listener objects built with this container, and onLayout uses extraWidth to
 * size the child.
 */
package floating.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;

import app.anim.AnimatorDispatcher;
import app.animation2.AnimationFlagListener;
import app.animation2.AnimationResetListener;
import app.util3.ScreenUtils;
import app.widget.AnimatorUpdateDispatcher;

public class SlidingContainer extends ViewGroup {

    public static final int DEFAULT_INDEX = 0;

    public boolean animationEnabled;
    public ValueAnimator hideAnimator;
    public int maxWidth;
    public int extraWidth;
    /**
     * Width to the right of the child's square leading part, set in onMeasure.
     */
    public int overflow;
    public ValueAnimator showAnimator;

    public SlidingContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.animationEnabled = true;
        // The 200 dp cap in pixels, rounded by adding 0.5 before truncating.
        this.maxWidth = (int)(ScreenUtils.dpToPixelsRounded(200f) + 0.5f);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Throws only when both conditions hold: the count is not 1 and the first child is not a
        // FloatingContentLayout.
        if(this.getChildCount() != 1 && !(this.getChildAt(0) instanceof FloatingContentLayout)) {
            byte[] message = {};
            byte[] key = {-46, 64};
            int length = message.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        ((FloatingContentLayout)this.getChildAt(0)).setTextListener(new FloatingContentLayout.TextChangeListener() {
            // Slides the content out once the marquee has finished
            @Override
            public void onMarqueeFinished() {
                (hideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)).setDuration(1000L);
                // Runs from 1 to 0 over one second, each time a marquee pass finishes.
                androidx.appcompat.view.menu.a_2.y(hideAnimator);
                hideAnimator.addUpdateListener(new AnimatorDispatcher(SlidingContainer.this, 6));
                hideAnimator.addListener(new AnimationFlagListener(SlidingContainer.this));
                hideAnimator.start();
            }

            // Slides the content in, or restarts the marquee when animation is off
            @Override
            public void onTextChanged() {
                // With animation off, a text change restarts the scrolling at once instead of
                // sliding the content in.
                if(!animationEnabled) {
                    View child = getChildAt(0);
                    if(child instanceof FloatingContentLayout) {
                        ((FloatingContentLayout) child).startMarquee();
                    }
                } else {
                    ValueAnimator show = showAnimator;
                    // A show starts only when neither animator is running, so text updates during
                    // a slide do not restart or overlap it.
                    if(show == null || !show.isRunning()) {
                        ValueAnimator hide = hideAnimator;
                        if(hide == null || !hide.isRunning()) {
                            (showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(1000L);
                            androidx.appcompat.view.menu.a_2.y(showAnimator);
                            showAnimator.addUpdateListener(new AnimatorUpdateDispatcher(SlidingContainer.this, 7));
                            showAnimator.addListener(new AnimationResetListener(SlidingContainer.this));
                            showAnimator.start();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = this.getChildAt(0);
        // The right edge is the child's height plus extraWidth. At 0 only the square leading part
        // shows, and a larger extraWidth reveals more. Example: height 40 and extraWidth 160 give
        // a span from 0 to 200.
        child.layout(0, 0, child.getMeasuredHeight() + this.extraWidth, child.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Wider specs are capped at maxWidth. Narrower ones are kept as they are.
        if(size > this.maxWidth) {
            size = this.maxWidth;
        }

        View child = this.getChildAt(0);
        LayoutParams layoutParams = child.getLayoutParams();
        // The child is measured at exactly the capped width, so its row is laid out for full width
        // even while less of it is shown.
        child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height));
        // Example: width 200 and child height 40 give overflow 160.
        this.overflow = size - child.getMeasuredHeight();
        this.setMeasuredDimension(size, child.getMeasuredHeight());
    }
}
