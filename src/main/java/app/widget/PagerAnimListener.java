/*
 * Animator listener bound to one ShimmerTextLayout. A cancelled animation resets the host's text
 * view offset to -1 and asks for a redraw, so no shimmer is left partly drawn. A finished
 * animation hands a restart of the host's animation to MainHandler.post2, so the animation
 * restarts each time it ends.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.async.MainHandler;

public class PagerAnimListener extends AnimatorListenerAdapter
{
	public final ShimmerTextLayout host;
	
	public PagerAnimListener(ShimmerTextLayout host)
	{
		this.host = host;
	}
	
	@Override
	public void onAnimationCancel(Animator animation)
	{
		super.onAnimationCancel(animation);
		// The text view can be absent, so the reset is skipped when it is null.
		if(this.host.textView != null)
		{
			this.host.textView.setTransX(-1);
			this.host.textView.postInvalidate();
		}
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		super.onAnimationEnd(animation);
		MainHandler.post2(postTask);
	}

	private Runnable postTask = new Runnable()
	{
		@Override
		public void run()
		{
			PagerAnimListener.this.host.startAnimation();
		}
	};
}
