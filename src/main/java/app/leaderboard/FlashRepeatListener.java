/*
 * Decides when a banner that has just slid in slides out again. If the text must scroll, that is 8
 * s after the marquee finishes; otherwise it is 8 s after arrival. The slide-out reuses the width
 * from the show animation.
 */
package app.leaderboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FlashRepeatListener extends AnimatorListenerAdapter {

	public final FlashBanner host;
	public final int width;

	public FlashRepeatListener(FlashBanner host, int width) {
		super();
		this.host = host;
		this.width = width;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if (host.marquee.needsScroll()) {
			// Restarts the scroll from the beginning.
			host.marquee.scrollOffset = 0;
			// Restart the marquee runnable if it is stopped
			if (host.marquee.idle.compareAndSet(true, false)) {
				// compareAndSet lets only one caller restart the runnable, and removing callbacks
				// first keeps it from being queued twice.
				host.marquee.removeCallbacks(host.marquee);
				host.marquee.post(host.marquee);
			}
			host.marquee.setOnMarqueeListener(new ScrollingTextView.OnMarqueeListener() {
				@Override
				public void onMarqueeFinished() {
					host.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							FlashBanner.slideOut(host, width);
						}
					}, 8000);
				}
			});
		} else {
			host.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					FlashBanner.slideOut(host, width);
				}
			}, 8000);
		}
	}
}
