/*
 * Posts a recommend-tab response to a FollowLoadRunnable on the handler, which builds a
 * LiveApi.UserListResult and replies with what 202. A null handler drops the response.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class FollowLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final HomePageLoader owner;

	public FollowLoadCallback(HomePageLoader owner, Handler handler, boolean refresh)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
	}

    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) return;
        this.handler.post(new FollowLoadRunnable(this, data, source));
    }
}
