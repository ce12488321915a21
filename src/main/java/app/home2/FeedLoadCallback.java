/*
 * Receives a feed response and sends it down one of two paths. Normally it posts a
 * FeedLoadRunnable to the handler. When HomeDataLoader.isFeatureEnabled() is true, it packs the
 * response into a LoadConfig and starts a HomeDataLoader task chain with this loader as owner; in
 * that path the refresh flag becomes allowAdd and mode becomes count.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class FeedLoadCallback implements ResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final int mode;
    public final HomePageLoader owner;

    public FeedLoadCallback(HomePageLoader owner, Handler handler, boolean refresh, int mode)
    {
        this.owner = owner;
        this.handler = handler;
        this.refresh = refresh;
        this.mode = mode;
    }

    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) {
            return;
        } else if (!HomeDataLoader.isFeatureEnabled()) {
            this.handler.post(new FeedLoadRunnable(this, data, source));
        } else {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = this.handler;
            config.source = source;
            config.allowAdd = this.refresh;
            config.count = this.mode;
            config.data = data;
            // XOR-decode the type key
            byte[] typeBytes = {59, -89};
            // The array literal is created anew on each call, so XORing it in place never
            // compounds across results. Key and mask are both two bytes long, so j never wraps;
            // sceneCode 502 below matches FeedLoadRunnable's what.
            byte[] mask = {14, -106};
            for (int i = 0, j = 0; i < typeBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                typeBytes[i] ^= mask[j];
            }
            config.type = new String(typeBytes, StandardCharsets.UTF_8);
            config.sceneCode = 502;
            HomeDataLoader.buildTaskChain(config, this.owner, null, null, null).dispatchNext();
        }
    }
}
