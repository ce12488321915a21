/*
 * Forwards the response of a following-tab request, unparsed, to a ChannelLoadRunnable posted on
 * the handler. The runnable gets the loader, refresh flag, store key and reply code. A null
 * handler discards the result.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class ChannelLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final String channelKey;
    public final int what;
    public final HomePageLoader owner;

	public ChannelLoadCallback(HomePageLoader owner, Handler handler, boolean refresh, String channelKey, int what)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
		this.channelKey = channelKey;
		this.what = what;
	}

    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) return;
        this.handler.post(new ChannelLoadRunnable(this, data, source));
    }
}
