/*
 * Listens to an animation of the AR check-in dialog. At start it hides the content and bottom
 * layouts and shows the footer; at end it fades tipText from transparent to opaque.
 */
package app.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class FadeInAnimatorListener extends AnimatorListenerAdapter {

	private final DailyCheckInLMDialogForAR dialog;

	public FadeInAnimatorListener(DailyCheckInLMDialogForAR dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// The fade starts 500 ms after the first animation ends and lasts 300 ms, so tipText is
		// fully opaque 800 ms later.
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(
				this.dialog.tipText, View.ALPHA, 0.0f, 1.0f);
		animator2.setDuration(300);
		animator2.setStartDelay(500);
		animator2.start();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);

		this.dialog.contentLayout.setVisibility(View.INVISIBLE);
		this.dialog.bottomLayout.setVisibility(View.INVISIBLE);
		this.dialog.footerLayout.setVisibility(View.VISIBLE);
	}
}
