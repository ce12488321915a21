/*
 * Ends a banner's display when the slide-out animation ends or is cancelled. It clears showing,
 * hides the view, replays any pending text, then notifies the dismiss listener.
 */
package app.leaderboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;

public class FlashHideListener extends AnimatorListenerAdapter {
	public final FlashBanner host;

	public FlashHideListener(FlashBanner banner) {
		super();
		host = banner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		// showing must be false before setFlashText runs, since setFlashText ignores calls while
		// it is true.
		host.showing = false;
		host.setShown(false);
		if (!TextUtils.isEmpty(host.pendingText)) {
			host.setFlashText(host.pendingText);
		}
		if (host.dismissListener != null) {
			host.dismissListener.onDismiss();
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		host.showing = false;
		host.setShown(false);
		if (!TextUtils.isEmpty(host.pendingText)) {
			host.setFlashText(host.pendingText);
		}
		if (host.dismissListener != null) {
			host.dismissListener.onDismiss();
		}
	}
}
