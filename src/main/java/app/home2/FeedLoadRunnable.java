/*
 * Parses a feed response synchronously on the handler's looper with the loader's
 * parseHomePageSync. It uses a store key derived from a byte pair and passes mode as the final
 * argument, then replies with what 502.
 */
package app.home2;

import android.os.Message;

import java.nio.charset.StandardCharsets;

public class FeedLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final FeedLoadCallback callback;

    public FeedLoadRunnable(FeedLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        // XOR-decode the feed key
        byte[] keyBytes = {-124, 119};
        byte[] mask = {-79, 70};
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
                this.callback.mode);
        // No null check is needed here, because FeedLoadCallback returns before posting when its
        // final handler field is null.
        Message obtainMessage = this.callback.handler.obtainMessage();
        obtainMessage.what = 502;
        obtainMessage.obj = result;
        this.callback.handler.sendMessage(obtainMessage);
    }
}
