/*
 * Posts a tag-page CardListRequest response to a TopicListRunnable on the handler, which stores
 * its videos and replies with what 202. A null handler drops it.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class TopicListCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final HomePageLoader owner;

	public TopicListCallback(HomePageLoader owner, Handler handler, boolean refresh)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
	}
	
    @Override
    public void onResult(int source, Object data) {
        if (this.handler != null) {
            this.handler.post(new TopicListRunnable(this, data, source));
        }
    }
}
