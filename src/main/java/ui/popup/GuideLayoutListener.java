/*
 * Runs a one-time entrance animation once a guide view has been laid out. On the first global
 * layout the listener unregisters itself. It puts the guide layout's pivot at the middle of its
 * right edge, then plays scale and fade animators on the target together.
 */
package ui.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.beldetia.dynamic.view.HomeDynamicGuideView;

import app.chat3.PaintFactory;

/** 布局完成后以右侧中点为轴心，对目标视图播放缩放淡入动画。 */
public class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View target;
    public final HomeDynamicGuideView guideView;

    public GuideLayoutListener(HomeDynamicGuideView guideView, View target) {
        this.guideView = guideView;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the animation fire once; otherwise every later layout
        // pass would restart it.
        guideView.guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The pivot uses measured width and height, which are only valid after layout, which is
        // why this runs here.
        guideView.guideLayout.setPivotX((float) guideView.guideLayout.getWidth());
        guideView.guideLayout.setPivotY((float) guideView.guideLayout.getHeight() / 2);

        // The scale overshoots to 1.15 before settling at 1, giving a small bounce.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, View.SCALE_X, 0, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0, 1.15f, 1);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0, 0.1f, 1);
        // All three animators play together in one set created by PaintFactory with the argument
        // 300L.
        AnimatorSet animatorSet = PaintFactory.createAnimatorSet(300L);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.start();
    }
}
