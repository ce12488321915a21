/*
 * Animator listener that sets the given action bar to GONE once the animation ends, so it no
 * longer takes layout space.
 */
package ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import welvozo.AnimatedActionBar;

public class HideOnEndListener extends AnimatorListenerAdapter {

	public final AnimatedActionBar target;

	public HideOnEndListener(AnimatedActionBar target) {
		this.target = target;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		target.setVisibility(View.GONE);
	}

}
