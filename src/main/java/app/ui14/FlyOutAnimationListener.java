/*
 * Runs the second stage of a fly-out effect: when a view animation ends, it hides one view and,
 * unless the controller is stopped, builds a 1000 ms AnimatorSet that shrinks another view to a
 * tenth of its size while moving it along a curve from a start to an end position.
 * PointTranslateListener applies each curve point as a translation, and HideOnEndListener hides
 * the view when the set ends or is cancelled.
 */
package app.ui14;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import app.checkin.BezierEvaluator;

public class FlyOutAnimationListener implements Animation.AnimationListener {
    public final AnimationController controller;
    /**
     * Read as x at index 0 and y at index 1.
     */
    public final int[] startPos;
    public final int[] endPos;
    public final View flyView;
    public final View hideView;

    public FlyOutAnimationListener(AnimationController controller, View hideView, View flyView, int[] startPos, int[] endPos) {
        this.controller = controller;
        this.hideView = hideView;
        this.flyView = flyView;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This view is hidden even when the controller is stopped.
        this.hideView.setVisibility(View.GONE);

        if (controller.stopped) {
            return;
        }
        AnimationController animationController = this.controller;
        View target = this.flyView;
        int[] start = this.startPos;
        int[] end = this.endPos;
        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        PointF controlPoint = new PointF();
        startPoint.x = start[0];
        startPoint.y = start[1];
        float endX = end[0];
        endPoint.x = endX;
        float endY = endPoint.y = end[1];
        // The factor 1.0 makes the control x equal the start x, so the control point sits at
        // (startX, endY); for start (100, 400) and end (300, 50) it is (100, 50).
        controlPoint.x = endX - (endX - startPoint.x) * 1.0F;
        controlPoint.y = endY;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, new float[]{1.0F, 0.1F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, new float[]{1.0F, 0.1F});
        // moves the view along a curve from the start to the end point
        ValueAnimator move = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
        // Only the movement gets the accelerating interpolator; the two scale animators keep their
        // default.
        move.setInterpolator(new AccelerateInterpolator());
        move.addUpdateListener(new PointTranslateListener(animationController, target, startPoint));
        (animationController.animatorSet = new AnimatorSet()).setDuration(AnimationController.duration);
        animationController.animatorSet.playTogether(scaleX, scaleY, move);
        animationController.animatorSet.start();
        // The hiding listener is added after start(), but the end and cancel callbacks come later,
        // so it still receives them.
        animationController.animatorSet.addListener(new HideOnEndListener(animationController, target));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
