/*
 * Plays a fixed chain of view-property animations on an image view. Each step's listener starts
 * the next step when it ends, so one call to animateToState(0) runs steps 0 through 8 in order and
 * then stops. Steps 0–2 pulse scale and alpha over 200 ms each, steps 3–6 switch alpha between
 * half and full over 500 ms each, and steps 7–8 grow the view and then shrink it to nothing. The
 * constructor records the intrinsic size of one drawable resource in iconWidth and iconHeight.
 */
package app.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.res.ResourceProvider;

import com.plusme.live.R;

public class AnimatedStateView extends BitmapGuardImageView {
    public static final int DEFAULT_STATE = 0;
    public int lastState = DEFAULT_STATE;
    public int pendingState = DEFAULT_STATE;
    public int iconWidth, iconHeight;

    public AnimatedStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the drawable's intrinsic width and height are kept; the drawable itself is not set
        // on the view here.
        Drawable resource = ResourceProvider.getInstance().getDrawable(R.drawable.bln);
        iconWidth = resource.getIntrinsicWidth();
        iconHeight = resource.getIntrinsicHeight();
    }

    /**
     * Starts the animation for one step and gives it a listener bound to that step. Run from step
     * 0, the whole chain takes 3 × 200 + 4 × 500 + 2 × 200 = 3000 ms.
     */
    public final void animateToState(int state) {
        StateAnimatorListener listener = new StateAnimatorListener(state);
        switch (state) {
            case 0:
                animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .alpha(0.5f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            case 1:
                animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .alpha(0.9f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            case 2:
                animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(0.9f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            // Steps 3 to 6 change only alpha, so the 1.0 scale reached in step 2 carries through
            // them when the chain runs from step 0.
            case 3:
                animate()
                        .alpha(0.5f)
                        .setDuration(500)
                        .setListener(listener)
                        .start();
                break;
            case 4:
                animate()
                        .alpha(1.0f)
                        .setDuration(500)
                        .setListener(listener)
                        .start();
                break;
            case 5:
                animate()
                        .alpha(0.5f)
                        .setDuration(500)
                        .setListener(listener)
                        .start();
                break;
            case 6:
                animate()
                        .alpha(1.0f)
                        .setDuration(500)
                        .setListener(listener)
                        .start();
                break;
            case 7:
                animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .alpha(0.7f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            // This is the last animated step: scale and alpha reach zero, so the view ends
            // invisible. Its listener then asks for step 9, which falls to the default branch.
            case 8:
                animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(listener)
                        .start();
                break;
            // Any state outside 0..8 ends the chain by cancelling the view's animator, and this is
            // how the chain stops after step 8.
            default:
                animate().cancel();
                break;
        }
    }

    /**
     * Links one step to the next: it stores state + 1 and, unless the step was cancelled, calls
     * animateToState with that value when the step ends.
     */
    public class StateAnimatorListener implements Animator.AnimatorListener {
        public int nextState;
        public boolean cancelled;

        public StateAnimatorListener(int state) {
            nextState = state + 1;
        }

        @Override
        public void onAnimationCancel(Animator arg0) {
            // Animators report end after a cancel as well, so this flag is what keeps a cancelled
            // step from starting the next one.
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            if (!cancelled) {
                animateToState(nextState);
            }
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }

        @Override
        public void onAnimationStart(Animator arg0) {

        }

    }
}
