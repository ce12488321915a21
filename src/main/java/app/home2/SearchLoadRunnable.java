/*
 * Parses a simple-tab response synchronously on the handler's looper under a byte-derived key,
 * passing start as the final argument, and replies with what 101.
 */
package app.home2;

import android.os.Message;

import java.nio.charset.StandardCharsets;

public class SearchLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
	public final SearchLoadCallback callback;

    public SearchLoadRunnable(SearchLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        // XOR-decode the search key
        byte[] keyBytes = {0, -50};
        byte[] mask = {50, -5};
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            keyBytes[i] ^= mask[j];
        }
        HomePageRequester.LoadResult result = this.callback.owner.parseHomePageSync(
                new String(keyBytes, StandardCharsets.UTF_8),
                this.callback.refresh,
                this.data,
                this.status,
                this.callback.start);
        // Reply code 101 is shared with TagLoadRunnable. The handler here is non-null because
        // SearchLoadCallback checks it before posting.
        Message obtain = this.callback.handler.obtainMessage();
        obtain.what = 101;
        obtain.obj = result;
        this.callback.handler.sendMessage(obtain);
    }
}
