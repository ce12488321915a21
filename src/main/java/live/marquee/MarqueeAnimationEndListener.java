/*
 * Decides what happens when a marquee animation ends. If the presenter's marquee view is absent or
 * needs no scrolling, the presenter's valueAnimator is started, or the presenter hides when there
 * is no animator. Otherwise the visible text view of the marquee is scrolled by its measured
 * width, with a MultiCallbackListener tied to the presenter as its callback.
 */
package live.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import app.dialog3.MarqueeView;
import app.widget.MarqueeTextView;

import com.galvatix.video.chat.presenter.marquee.LiveMarqueeNewPresenter;

import game.h5.dialog.MultiCallbackListener;

public class MarqueeAnimationEndListener extends AnimatorListenerAdapter
{

	public static final int STATE_IDLE = 0;
	public final LiveMarqueeNewPresenter presenter;

	public MarqueeAnimationEndListener(LiveMarqueeNewPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		// A null marqueeView also takes this branch, so the else branch can rely on marqueeView
		// being non-null.
		if(this.presenter.marqueeView == null || !this.presenter.marqueeView.needScroll())
		{
			ValueAnimator valueAnimator = this.presenter.valueAnimator;
			if(valueAnimator != null) {
				valueAnimator.start();
			} else {
				this.presenter.hide();
			}
		}
		else
		{
			MarqueeView marqueeView = this.presenter.marqueeView;
			// A single callback instance serves whichever of the two text views is started below.
			MultiCallbackListener callback = new MultiCallbackListener(this.presenter, 5);
			// scroll the visible text view by its full width
			if(marqueeView.isFirstVisible())
			{
				MarqueeTextView firstText = marqueeView.firstText;
				if(firstText != null) {
					firstText.start(1, firstText.getMeasuredWidth(), callback);
				}
			}
			else
			{
				MarqueeTextView secondText = marqueeView.secondText;
				if(secondText != null) {
					secondText.start(1, secondText.getMeasuredWidth(), callback);
				}
			}
		}
	}

}
