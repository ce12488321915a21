/*
 * Copies each animation frame's value onto the alpha of one view. The presenter passed to the
 * constructor is not kept.
 */
package live.background;

import android.animation.ValueAnimator;
import android.view.View;

import com.galvatix.video.chat.presenter.livebackground.LiveBackgroundPresenter;

public class ViewAlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	public final View targetView;
    public ViewAlphaAnimatorListener(LiveBackgroundPresenter presenter, View view) {
		targetView = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast assumes a float animator, like the 0-to-1 ones above; any other value type
		// throws ClassCastException.
		float value = (Float)animation.getAnimatedValue();
		if (targetView != null) {
			targetView.setAlpha(value);
		}
	}
}
