/*
 * On each animation frame, grows the line loading view's progress toward its full width while
 * fading its line paint out.
 */
package ui.anim;

import android.animation.ValueAnimator;

import welvozo.LineLoadingView;

public class FadeWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	public final LineLoadingView target;

	public FadeWidthUpdateListener(LineLoadingView target) {
		this.target = target;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float rate = animation.getAnimatedFraction();

		// A fraction of 0.5 gives half the width and alpha 255 - 127 = 128, because the cast
		// truncates 127.5.
		target.progress = target.getWidth() * rate;
		target.alpha = 255 - (int) (rate * 255.0F);
		target.linePaint.setAlpha(target.alpha);
		target.invalidate();

	}

}
