/*
 * An AdapterViewFlipper that swaps its children with animator resources and is steered by touch.
 * The constructor loads two animator pairs and makes the flip pair the default in/out animations.
 * It also hooks listeners on the flip-in and slide-in animators, which report to
 * updateAnimListener. Touches go through a GestureDetector backed by FlipGestureListener.
 * restartRunnable puts the flip pair back and resumes auto-flipping, and the main-thread handler
 * that may run it is cleared on detach.
 */
package app.sliderview;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterViewFlipper;

import app.gesture.FlipGestureListener;

import com.plusme.live.R;

public class AnimatedFlipper extends AdapterViewFlipper {
    public UpdateAnimListener updateAnimListener;
    public int touchSlop;
    public GestureDetector gestureDetector;
    public ObjectAnimator flipInAnimator;
    public ObjectAnimator flipOutAnimator;
    public ObjectAnimator slideOutAnimator;
    public ObjectAnimator slideInAnimator;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {

            setOutAnimation(flipOutAnimator);
            setInAnimation(flipInAnimator);
            startFlipping();
        }
    };


    public AnimatedFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled system touch slop plus 30 extra pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() + 30;
        // Each resource must hold a single objectAnimator, since the result is cast to
        // ObjectAnimator.
        this.flipInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.aj);
        this.flipOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.ak);
        this.slideInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.al);
        this.slideOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.am);

        setOutAnimation(flipOutAnimator);
        setInAnimation(flipInAnimator);

        this.flipInAnimator.addListener(new InAnimationListener(this));
        this.slideInAnimator.addListener(new OutAnimationListener(this));
        this.gestureDetector = new GestureDetector(context, new FlipGestureListener(this));
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // A null token removes every pending callback and message, so restartRunnable cannot
            // fire on a detached view; if detaching throws, flipping is stopped instead.
            handler.removeCallbacksAndMessages(null);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            stopFlipping();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Keeps ancestors from taking over the gesture once it starts, so later moves still
            // reach the detector.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnUpdateAnimListener(UpdateAnimListener updateAnimListener) {
        this.updateAnimListener = updateAnimListener;
    }

    public interface UpdateAnimListener {
    }
}
