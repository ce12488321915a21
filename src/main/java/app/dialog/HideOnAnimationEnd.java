/*
 * Removes the header view from layout once its animation finishes; the start and repeat callbacks
 * do nothing.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;

import app.ui.LoginHeaderView;

public class HideOnAnimationEnd implements Animation.AnimationListener {
	public final LoginHeaderView target;

	public HideOnAnimationEnd(LoginHeaderView target) {
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the header stops taking space after the animation ends.
		target.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
