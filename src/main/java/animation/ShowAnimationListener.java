package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import floating.view.FloatingContentLayout;
import floating.view.SlidingContainer;

/** Once the floating text has slid in, starts its marquee. */
public class ShowAnimationListener extends AnimatorListenerAdapter {
    public final SlidingContainer container;

    public ShowAnimationListener(SlidingContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View child = container.getChildAt(0);
        if (child instanceof FloatingContentLayout) {
            ((FloatingContentLayout) child).startMarquee();
        }
    }
}
