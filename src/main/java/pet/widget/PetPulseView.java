/*
 * Animated pet badge. The constructor inflates the layout and immediately starts a 400 ms
 * animation on the icon, made of four ObjectAnimators run together with linear interpolation. Each
 * animator's property name comes from CryptoTables.codec. The set's listener posts follow-up
 * runnables at its start and end. All animators are cancelled when the view detaches or is set to
 * GONE.
 */
package pet.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.RemoteImageView;

import app.camera2.DispatchTask2;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import animation2.TaskRunnable;

import com.plusme.live.R;

public class PetPulseView extends FrameLayout {
    public static final int IDLE = 0;
    public RemoteImageView iconView;
    public CircleBadgeView labelView;
    public AnimatorSet pulseAnimator;
    public ValueAnimator progressAnimator;
    public AnimatorSet slideAnimator;

    public PetPulseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.cjw, this);
        iconView = findViewById(R.id.him);
        labelView = findViewById(R.id.ara);
        // The arguments are from/to pairs: 1.0 to 0.9 for the first two animators, and 0 to -25
        // dp, converted to rounded pixels, for the other two.
        startSlideAnimation(1.0f, 0.9f, 1.0f, 0.9f, 0.0f, ScreenUtils.dpToPixelsRounded(-25.0f), 0.0f, ScreenUtils.dpToPixelsRounded(-25.0f));
    }

    public final void cancelAnimations() {
        // Each field is null-checked, since pulseAnimator and progressAnimator are never assigned
        // in this class.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator.addListener(null);
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator.addListener(null);
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.addUpdateListener(null);
        }
    }

    public final void startSlideAnimation(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(iconView, CryptoTables.codec.decode(new byte[]{}, new byte[]{}), f, f2);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(iconView, CryptoTables.codec.decode(new byte[]{}, new byte[]{}), f3, f4);
        // The third animator takes f7/f8 and the fourth takes f5/f6, so the argument order differs
        // from the creation order.
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(iconView, CryptoTables.codec.decode(new byte[]{}, new byte[]{}), f7, f8);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(iconView, CryptoTables.codec.decode(new byte[]{}, new byte[]{}), f5, f6);
        slideAnimator = new AnimatorSet();
        ofFloat4.setInterpolator(new LinearInterpolator());
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat2.setInterpolator(new LinearInterpolator());
        ofFloat3.setInterpolator(new LinearInterpolator());
        // All four start together, and the set's 400 ms duration applies to each child.
        slideAnimator.playTogether(ofFloat4, ofFloat3, ofFloat, ofFloat2);
        slideAnimator.setDuration(400L);
        // The anonymous subclass passes this view to BounceStarter, and the runnables posted below
        // are built with this listener.
        slideAnimator.addListener(new BounceStarter(PetPulseView.this) {

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator arg0) {
                // Half a second after the set ends, a DispatchTask2 built with this listener and
                // code 12 is posted on the view.
                PetPulseView.this.postDelayed(new DispatchTask2(this, 12), 500L);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator arg0) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator arg0) {
                // The 400 ms delay equals the set's duration, so this TaskRunnable runs about when
                // the animation ends.
                PetPulseView.this.postDelayed(new TaskRunnable(this, 20), 400L);
            }
        });
        slideAnimator.start();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 8 is View.GONE; INVISIBLE and VISIBLE leave the animations running.
        if (visibility == 8) {
            cancelAnimations();
        }
    }

    // 滑入动画的监听，结束后由它带着视图开始弹跳
    public abstract static class BounceStarter implements Animator.AnimatorListener {
        /**
         * The view handed in by the anonymous listener in startSlideAnimation.
         */
        public final PetPulseView pulse;

        public BounceStarter(PetPulseView pulse) {
            this.pulse = pulse;
        }
    }
}
