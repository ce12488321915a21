/*
 * Forwards the outcome of a request to the home-page requester's asynchronous page loader, using
 * the handler and paging settings captured at construction. A plain result passes its status and
 * data through unchanged. A JSON result is forwarded with status 5 and null data, so the JSON
 * object itself is not passed on. Both paths use a key rebuilt from bytes and pass true as the
 * seventh argument.
 */
package app.ui.listeners2;

import android.os.Handler;

import app.home.tab.ResultCallback;
import app.home2.HomePageRequester;
import app.media2.JsonResultCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LoadCallback implements JsonResultCallback {

    public final HomePageRequester loader;
    public final Handler handler;
    public final boolean refresh;
    public final int offset;
    public final int limit;
    public final ResultCallback listener;

    public LoadCallback(HomePageRequester loader, Handler handler, boolean refresh,
                 int offset, int limit, ResultCallback listener) {
        this.loader = loader;
        this.handler = handler;
        this.refresh = refresh;
        this.offset = offset;
        this.limit = limit;
        this.listener = listener;
    }

    @Override
    public void onResult(int status, Object data) {
        HomePageRequester lo = loader;
        Handler h = handler;
        // The key is rebuilt by XOR-ing each byte with the mask byte at the same index, the mask
        // index wrapping to 0 past its end.
        byte[] k = {0, -114};
        byte[] mask = {55, -73};
        for (int i = 0, j = 0; i < k.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            k[i] ^= mask[j];
        }
        lo.loadPageAsync(h, new String(k, StandardCharsets.UTF_8),
                refresh, status, data, offset, true, limit, listener);
    }

    @Override
    public void onJsonResult(JSONObject json) {
        HomePageRequester hr = loader;
        Handler h = handler;
        byte[] k = {34, -27};
        byte[] mask = {21, -36};
        for (int i = 0, j = 0; i < k.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            k[i] ^= mask[j];
        }
        // Here the status is fixed at 5 and data at null, whatever the json argument holds.
        hr.loadPageAsync(h, new String(k, StandardCharsets.UTF_8),
                refresh, 5, null, offset,
                true, limit, listener);
    }
}
