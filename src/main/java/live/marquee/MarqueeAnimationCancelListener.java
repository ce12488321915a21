/*
 * Hides the marquee through the presenter once its animation finishes, whether it ends normally or
 * is cancelled; the start callback does nothing.
 */
package live.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galvatix.video.chat.presenter.marquee.LiveMarqueeNewPresenter;

public class MarqueeAnimationCancelListener extends AnimatorListenerAdapter
{
	public final LiveMarqueeNewPresenter presenter;

	public MarqueeAnimationCancelListener(LiveMarqueeNewPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
		// Android's Animator reports onAnimationEnd after a cancel as well, so hide can run twice
		// for one cancelled animation.
		presenter.hide();

	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		presenter.hide();
	}

	@Override
	public void onAnimationStart(Animator animation)
	{

	}
}
