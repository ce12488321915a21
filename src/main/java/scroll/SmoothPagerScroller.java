package scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

/** Scrolls a ViewPager2 to a page over a given time, by a fake drag driven by an animator. */
public class SmoothPagerScroller {
    public final ViewPager2 pager;
    public ValueAnimator animator;

    public SmoothPagerScroller(ViewPager2 pager) {
        this.pager = pager;
    }

    public void smoothScrollTo(int item, long durationMs) {
        if (pager.getAdapter() == null || item < 0 || item >= pager.getAdapter().getItemCount()) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            if (pager.isFakeDragging()) {
                pager.endFakeDrag();
            }
        }
        int distance = (item - pager.getCurrentItem()) * pager.getWidth();
        if (distance == 0) {
            return;
        }
        final int[] dragged = {0};
        animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(durationMs);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (pager.isFakeDragging()) {
                    pager.fakeDragBy(-(value - dragged[0]));
                }
                dragged[0] = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                pager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
            }
        });
        animator.start();
    }
}
