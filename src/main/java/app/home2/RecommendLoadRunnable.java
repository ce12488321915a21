/*
 * Parses a follow-tab response with the loader's parseHomePageSync, using a store key XORed from a
 * byte pair and the callback's page as the last argument. It posts the LoadResult back as what 1.
 */
package app.home2;

import android.os.Message;

import java.nio.charset.StandardCharsets;

public class RecommendLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final RecommendLoadCallback callback;

    public RecommendLoadRunnable(RecommendLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        // XOR-decode the recommend key
        byte[] keyBytes = {-81, -107};
        byte[] mask = {-98, -93};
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
                this.callback.page);

        // RecommendLoadCallback checked the handler for null before posting this runnable.
        Message obtain = this.callback.handler.obtainMessage();
        obtain.what = 1;
        obtain.obj = result;
        this.callback.handler.sendMessage(obtain);
    }
}
