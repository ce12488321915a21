/*
 * Receives a follow-tab response. Unless HomeDataLoader.isFeatureEnabled() is true, the response
 * goes to a RecommendLoadRunnable posted on the handler. Otherwise it becomes a LoadConfig whose
 * allowAdd is the refresh flag and count is page, and a HomeDataLoader task chain built for this
 * loader starts with dispatchNext.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class RecommendLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final int page;
    public final HomePageLoader owner;

	public RecommendLoadCallback(HomePageLoader owner, Handler handler, boolean refresh, int page)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
		this.page = page;
	}
	
    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) {
            return;
        } else if (!HomeDataLoader.isFeatureEnabled()) {
            this.handler.post(new RecommendLoadRunnable(this, data, source));
        } else {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = this.handler;
            config.source = source;
            config.allowAdd = this.refresh;
            config.count = this.page;
            config.data = data;
            // XOR-decode the type key
            byte[] typeBytes = {12, -97};
            byte[] mask = {61, -87};
            for (int i = 0, j = 0; i < typeBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                typeBytes[i] ^= mask[j];
            }
            config.type = new String(typeBytes, StandardCharsets.UTF_8);
            // sceneCode 1 matches the what that RecommendLoadRunnable sends, keeping the reply
            // code identical on both paths.
            config.sceneCode = 1;
            HomeDataLoader.buildTaskChain(config, this.owner, null, null, null).dispatchNext();
        }
    }
}
