/*
 * Receives a category-page response. Without HomeDataLoader's feature switch it posts a
 * TagLoadRunnable on the handler. With the switch on, it builds a LoadConfig from the status,
 * payload, refresh flag (allowAdd) and pageIndex (count) and dispatches the HomeDataLoader task
 * chain owned by this loader.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class TagLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final int pageIndex;
    public final HomePageLoader owner;

	public TagLoadCallback(HomePageLoader owner, Handler handler, boolean refresh, int pageIndex)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
		this.pageIndex = pageIndex;
	}
	
    @Override
    public void onResult(int i, Object obj) {
        if (this.handler == null) {
            return;
        } else if (!HomeDataLoader.isFeatureEnabled()) {
            this.handler.post(new TagLoadRunnable(this, obj, i));
        } else {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = this.handler;
            config.source = i;
            config.allowAdd = this.refresh;
            config.count = this.pageIndex;
            config.data = obj;
            // XOR-decode the type key
            byte[] typeBytes = {126, -16};
            // The byte pair is a new array on each call and is XORed in place against this mask.
            // sceneCode 101 equals TagLoadRunnable's what and is also used by SearchLoadCallback.
            byte[] mask = {76, -57};
            for (int k = 0, j = 0; k < typeBytes.length; k++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                typeBytes[k] ^= mask[j];
            }
            config.type = new String(typeBytes, StandardCharsets.UTF_8);
            config.sceneCode = 101;
            HomeDataLoader.buildTaskChain(config, this.owner, null, null, null).dispatchNext();
        }
    }
}
