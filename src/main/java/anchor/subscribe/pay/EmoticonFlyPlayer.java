/*
 * Plays emoticon "fly" animations one at a time over a container view. enqueue moves to the main
 * thread, adds the item to the shared queue (capped at 100 entries) and starts playNextFly only if
 * it wins the shared busy flag. playNextFly polls one item, builds a horizontal row of images,
 * adds it to the container and animates it along a curve through EmoticonFlyUpdateListener. When
 * the animation ends, the row is removed and playNextFly runs again, so the chain runs until the
 * queue is empty or an item is unusable, and then the busy flag is cleared. The queue and flag
 * come from EmoticonFlyState and are static, so every player shares them.
 */
package anchor.subscribe.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.widget.SafeImageView;

import com.app.immsg.msg.BeameMoticonsMsgContent;

import app.async.MainHandler;
import app.util.AppUtils;
import app.util3.ScreenUtils;

public class EmoticonFlyPlayer implements EmoticonFlyState {
    /**
     * Parent that each flying row is added to and removed from; a null container makes both
     * enqueue and playNextFly return early.
     */
    public ViewGroup container;

    /**
     * Piecewise-linear timing curve: the first 30% of the time covers half the progress, the next
     * 20% covers 0.2 more and the last 50% covers the remaining 0.3, so the row starts fast and
     * slows down.
     */
    public class FlyInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float t) {
            if (t < 0.3f) return t * 0.5f / 0.3f;
            // The segments meet exactly at the breakpoints: t=0.3 gives 0.5 from both sides, t=0.5
            // gives 0.7 from both, and t=0.4 gives 0.5+0.1=0.6.
            if (t < 0.5f) return 0.5f + (t - 0.3f) * 0.2f / 0.2f;
            return 0.7f + (t - 0.5f) * 0.3f / 0.5f;
        }
    }

    /**
     * Touches views, so it must run on the main thread; it is entered from enqueue after the
     * thread hop and from onAnimationEnd. Every exit that starts no animation clears flyBusy, so
     * the next enqueue can start a new chain.
     */
    public final void playNextFly() {
        boolean ctxAlive = false;
        ViewGroup vg = container;
        if (vg != null) {
            Context ctx = vg.getContext();
            if (ctx != null) ctxAlive = true;
        }
        if (!ctxAlive) {
            flyBusy.set(false);
            return;
        }
        // poll returns null when the queue is empty, and null fails the instanceof test, which
        // ends the chain.
        final Object item = flyQueue.poll();
        if (!(item instanceof BeameMoticonsMsgContent)) {
            flyBusy.set(false);
            return;
        }
        final BeameMoticonsMsgContent content = (BeameMoticonsMsgContent) item;
        final String[] imgs = content.getImg();
        // Only the first URL is checked; when it is empty, the item is dropped and the chain stops
        // with the flag cleared, and any items still queued wait for the next enqueue.
        if (TextUtils.isEmpty(imgs[0])) {
            flyBusy.set(false);
            return;
        }
        int screenWidth = 0, screenHeight = 0;
        container.getContext();
        screenWidth = ScreenUtils.displayMetrics.widthPixels;
        container.getContext();
        screenHeight = ScreenUtils.displayMetrics.heightPixels;
        int flySize = AppUtils.convertSize(50);
        PointF start = new PointF();
        // Path geometry: start near the left edge one fly size above the bottom, end at two thirds
        // of the width and a quarter screen higher, control at the mid x and mid-screen y. For a
        // 1080x1920 screen with a 150 px fly size, the start is (s,1770), the end is (720,1290)
        // and the control y is 960, so the curve bows upward.
        start.x = AppUtils.convertSize(15);
        start.y = (float) screenHeight - (float) flySize;
        PointF end = new PointF();
        end.x = (float) screenWidth * 2.0f / 3.0f;
        end.y = start.y - (float) screenHeight / 4.0f;
        PointF control = new PointF();
        control.x = (start.x + end.x) / 2.0f;
        control.y = (float) screenHeight / 2.0f;
        // Runs 0 to 1 over 1000 ms; after FlyInterpolator reshapes it, the value becomes t in the
        // update listener.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000L);
        animator.setInterpolator(new FlyInterpolator());
        final LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // One 40x40 image view for each URL, including the first one that was already checked,
        // laid out side by side.
        for (int i = 0; i < imgs.length; i++) {
            String imgUrl = imgs[i];
            SafeImageView iv = new SafeImageView(container.getContext());
            iv.loadUrlWithFallback(imgUrl, 0);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                AppUtils.convertSize(40), AppUtils.convertSize(40));
            layout.addView(iv, lp);
        }
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is attached before the animator starts, so the first update frame has a view to
        // position.
        container.addView(layout, containerParams);
        animator.addUpdateListener(new EmoticonFlyUpdateListener(start, control, end, layout));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(layout);
                playNextFly();
            }
        });
        animator.start();
    }

    /**
     * Entry point for new fly items, from any thread.
     */
    public void enqueue(Object item) {
        boolean ctxAlive = false;
        ViewGroup vg = container;
        if (vg != null) {
            Context ctx = vg.getContext();
            if (ctx != null) ctxAlive = true;
        }
        // If there is no container or context, the item is silently dropped.
        if (!ctxAlive) return;
        boolean onMainThread = MainHandler.isMainThread();
        // Re-posts itself to the main thread, so the LinkedList queue, the flag check and
        // playNextFly are only touched there.
        if (!onMainThread) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    enqueue(item);
                }
            };
            MainHandler.post(r);
            return;
        }
        int queueSize = flyQueue.size();
        // With 100 or more items queued, the new item is discarded, but the busy check below still
        // runs.
        if (queueSize >= 100) {
        } else {
            flyQueue.offer(item);
        }
        // compareAndSet lets only one caller start a chain; if an animation is already running,
        // the item simply waits in the queue.
        boolean won = flyBusy.compareAndSet(false, true);
        if (won) {
            playNextFly();
        }
    }

    /**
     * parentView must be a ViewGroup, or the cast throws ClassCastException.
     */
    public EmoticonFlyPlayer(View parentView) {
        container = (ViewGroup) parentView;
    }
}
