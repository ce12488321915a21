/*
 * Starts a home-page reload when a result arrives, and HomeDataLoader.isFeatureEnabled chooses the
 * path. When it is off, a Runnable posted to the handler parses synchronously and sends the result
 * back as message 234. When it is on, a LoadConfig carrying the same handler, source, data and
 * count is built, and its task chain is dispatched.
 */
package app.home2;

import android.os.Handler;
import android.os.Message;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class TaskLauncher implements ResultCallback {
    public final HomePageRequester api;
    public final Handler handler;
    public final int what;

    public TaskLauncher(HomePageRequester api, Handler handler, int what) {
        this.api = api;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onResult(final int source, final Object data) {
        // Without a handler neither path can deliver a result, so the call is ignored.
        if (handler == null) return;

        if (!HomeDataLoader.isFeatureEnabled()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    byte[] type = {-35, 45};
                    byte[] key = {-21, 26};
                    for (int i = 0; i < type.length; i++) type[i] ^= key[i % key.length];
                    // The synchronous parse runs on the handler's thread, because the task is
                    // posted rather than run here.
                    HomePageRequester.LoadResult result = api.parseHomePageSync(new String(type, StandardCharsets.UTF_8), true, data, source, what);
                    Message msg = handler.obtainMessage();
                    msg.what = 234;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            handler.post(task);
        } else {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = handler;
            config.source = source;
            config.allowAdd = true;
            config.count = what;
            config.data = data;
            byte[] type = {43, 78};
            byte[] key = {29, 121};
            for (int i = 0; i < type.length; i++) type[i] ^= key[i % key.length];
            config.type = new String(type, StandardCharsets.UTF_8);
            config.sceneCode = 234;
            HomeDataLoader.buildTaskChain(config, api, null, null, null).dispatchNext();
        }
    }
}
