/*
 * Adapts a ResultCallback for a keyed list request. onResult passes the response, unparsed, to an
 * AnchorLoadRunnable posted on the handler, so parsing and store updates run on the handler's
 * looper.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class AnchorLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
	public final String key;
	public final int what;

	public final HomePageLoader owner;

    public AnchorLoadCallback(HomePageLoader owner, Handler handler, String key, boolean refresh, int what) {
        this.owner = owner;
        this.handler = handler;
        this.key = key;
        this.refresh = refresh;
        this.what = what;
    }

    @Override
    public void onResult(int source, Object data) {
        // A null handler drops the result, and the store is left unchanged.
        if (this.handler == null) {
            return;
        } else {
            this.handler.post(new AnchorLoadRunnable(this, data, source));
        }
    }
}
