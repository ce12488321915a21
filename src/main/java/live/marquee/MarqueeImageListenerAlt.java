/*
 * Forwards image load results to the presenter's handler as runnables that carry this listener and
 * the message content. Failure posts a ContentRunnable with code 22, and success posts an
 * app.attribute DispatchRunnable with code 12.
 */
package live.marquee;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.attribute.DispatchRunnable;
import app.dispatch.ContentRunnable;

import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.galvatix.video.chat.presenter.marquee.LiveMarqueeNewPresenter;

public class MarqueeImageListenerAlt implements ImageLoadListener
{

	public final LiveMarqueeNewPresenter presenter;
	public final LiveMarqueeMsgContent content;

	public MarqueeImageListenerAlt(LiveMarqueeNewPresenter presenter, LiveMarqueeMsgContent content)
	{
		this.presenter = presenter;
		this.content = content;
	}

	@Override
	public void onLoadingFailed(String name, View view, RefreshLayoutHelper helper)
	{
		// Posting defers the work to the handler's looper instead of running it inside the
		// loader's callback.
		presenter.handler.post(new ContentRunnable(this, content, 22));
	}

	@Override
	public void onLoadingComplete(String name, View view, Bitmap bitmap)
	{
		presenter.handler.post(new DispatchRunnable(this, content, 12));
	}
}
