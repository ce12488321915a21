/*
 * Hands a category-tab response to a TabLoadRunnable on the handler, along with the store key and
 * reply code. Nothing happens when the handler is null.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class TabLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final String tabKey;
    public final int what;
    public final HomePageLoader owner;

	public TabLoadCallback(HomePageLoader owner, Handler handler, boolean refresh, String tabKey, int what)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
		this.tabKey = tabKey;
		this.what = what;
	}
	
    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) return;
        this.handler.post(new TabLoadRunnable(this, data, source));
    }
}
