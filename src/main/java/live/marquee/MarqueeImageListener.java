/*
 * Reacts to a marquee image load by posting a runnable that carries this listener and the message
 * content to the presenter's handler, so the follow-up runs on that handler's looper. Failure and
 * success post different runnable classes, with codes 6 and 22.
 */
package live.marquee;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.runnable.DispatchRunnable;

import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.galvatix.video.chat.presenter.marquee.LiveMarqueeNewPresenter;

public class MarqueeImageListener implements ImageLoadListener
{

	public final LiveMarqueeNewPresenter presenter;
	public final LiveMarqueeMsgContent content;

	public MarqueeImageListener(LiveMarqueeNewPresenter presenter, LiveMarqueeMsgContent content)
	{
		this.presenter = presenter;
		this.content = content;
	}

	@Override
	public void onLoadingFailed(String name, View view, RefreshLayoutHelper helper)
	{
		// Failure uses app.runnable.DispatchRunnable, whereas success uses the class of the same
		// name in app.attribute.
		presenter.handler.post(new DispatchRunnable(this, content, 6));
	}

	@Override
	public void onLoadingComplete(String name, View view, Bitmap bitmap)
	{
		presenter.handler.post(new app.attribute.DispatchRunnable(this, content, 22));
	}
}
