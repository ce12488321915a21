/*
 * Receives a simple-tab response for requestSimpleTab. When HomeDataLoader's feature switch is off
 * it posts a SearchLoadRunnable on the handler. When it is on, it copies the handler, status,
 * payload, refresh flag (allowAdd) and start (count) into a LoadConfig and runs the HomeDataLoader
 * task chain for this loader.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class SearchLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final int start;
    public final HomePageLoader owner;

	public SearchLoadCallback(HomePageLoader owner, Handler handler, boolean refresh, int start)
	{
		this.owner = owner;
		this.handler = handler;
		this.refresh = refresh;
		this.start = start;
	}
	
    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) {
            return;
        } else if (!HomeDataLoader.isFeatureEnabled()) {
            this.handler.post(new SearchLoadRunnable(this, data, source));
        } else {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = this.handler;
            config.source = source;
            config.allowAdd = this.refresh;
            config.count = this.start;
            config.data = data;
            // XOR-decode the type key
            byte[] typeBytes = {-120, 126};
            byte[] mask = {-70, 75};
            for (int i = 0, j = 0; i < typeBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                typeBytes[i] ^= mask[j];
            }
            config.type = new String(typeBytes, StandardCharsets.UTF_8);
            // sceneCode 101 is the what SearchLoadRunnable replies with. TagLoadCallback also uses
            // 101, so the code alone does not tell these two responses apart.
            config.sceneCode = 101;
            HomeDataLoader.buildTaskChain(config, this.owner, null, null, null).dispatchNext();
        }
    }
}
