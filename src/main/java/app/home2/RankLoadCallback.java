/*
 * Posts a country-list response to a RankLoadRunnable on the handler, passing the refresh flag and
 * the caller's reply code. Without a handler the response is discarded.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class RankLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final int what;
    public final HomePageLoader owner;

	public RankLoadCallback(HomePageLoader owner, Handler handler, boolean refresh, int what)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
		this.what = what;
	}
	
    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) {
            return;
        } else {
            this.handler.post(new RankLoadRunnable(this, data, source));
        }
    }
}
