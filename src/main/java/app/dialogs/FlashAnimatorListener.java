/*
 * Runs when a FlashTextView's slide-in animation ends and schedules its slide-out. If the marquee
 * text needs scrolling, the slide-out waits until the marquee reports it has finished and then 8
 * seconds more; otherwise it starts 8 seconds after the slide-in ends.
 */
package app.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.leaderboard.ScrollingTextView;

public class FlashAnimatorListener extends AnimatorListenerAdapter {

    public final FlashTextView flashView;
    /**
     * Distance for the slide-out: the container width measured before the slide-in.
     */
    public final int offset;


    public FlashAnimatorListener(FlashTextView flash, int width) {
        offset = width;
        flashView = flash;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (flashView.marqueeText.needsScroll()) {
            ScrollingTextView marquee = flashView.marqueeText;
            // Restarts scrolling from the beginning each time the banner arrives.
            marquee.scrollOffset = 0;
            // restart the marquee runnable only if it was paused
            if (marquee.idle.compareAndSet(true, false)) {
                // Removing before posting keeps a single queued copy of the marquee runnable.
                marquee.removeCallbacks(marquee);
                marquee.post(marquee);
            }
            // Replaces any earlier marquee listener, so only this banner's finish triggers its
            // slide-out.
            flashView.marqueeText.setOnMarqueeListener(new ScrollingTextView.OnMarqueeListener() {
                @Override
                public void onMarqueeFinished() {
                    flashView.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FlashTextView.slideOut(flashView, offset);
                        }
                    }, 8000L);
                }
            });
        } else {
            flashView.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlashTextView.slideOut(flashView, offset);
                }
            }, 8000L);
        }
    }
}
