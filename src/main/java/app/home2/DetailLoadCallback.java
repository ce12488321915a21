/*
 * Delivers a keyed-detail response to a DetailLoadRunnable posted on the handler, which parses it
 * and replies with what 111. If no handler is set, the response is ignored.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class DetailLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final String key;
    public final Handler handler;
    public final HomePageLoader owner;

	public DetailLoadCallback(HomePageLoader owner, Handler handler, String key, boolean refresh)
	{
		this.owner = owner;
		this.handler = handler;
		this.key = key;
		this.refresh = refresh;
	}
	
    @Override
    public void onResult(int source, Object data) {
        if (this.handler != null) {
            this.handler.post(new DetailLoadRunnable(this, data, source));
        }
    }
}
