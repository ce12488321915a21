/*
 * Defers showing the end dialog: when run, it passes the listener's presenter and the captured
 * user data to WatchNortaLioPresenter.showEndDialog.
 */
package live.nortalio;

import com.app.immsg.bean.RendaBexUserData;
import com.galvatix.video.chat.presenter.nortalio.watchlive.WatchNortaLioListener;
import com.galvatix.video.chat.presenter.nortalio.watchlive.WatchNortaLioPresenter;

public class WatchNortaLioRunnable implements Runnable
{
	public final WatchNortaLioListener listener;
	public final RendaBexUserData userData;

	public WatchNortaLioRunnable(WatchNortaLioListener listener, RendaBexUserData userData) {
		this.listener = listener;
		this.userData = userData;
	}

	@Override
	public void run()
	{
		// presenter is read when run is called, not at construction, so it reflects whatever the
		// listener's field holds at that moment.
		WatchNortaLioPresenter.showEndDialog(listener.presenter, userData);
	}
}
