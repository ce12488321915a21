/*
 * Parses a location-tab response with parseHomePageSync under a byte-derived store key, passing
 * page as the final argument. It sends the LoadResult to the handler as what 106.
 */
package app.home2;

import android.os.Message;

import java.nio.charset.StandardCharsets;

public class PageLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final PageLoadCallback callback;

    public PageLoadRunnable(PageLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        // XOR-decode the page key
        byte[] keyBytes = {-19, -95};
        byte[] mask = {-39, -109};
        // j resets at mask.length, which never happens with two-byte arrays, so each byte pairs
        // with the mask byte at its own index.
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            keyBytes[i] ^= mask[j];
        }
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        HomePageRequester.LoadResult loadResult = this.callback.owner.parseHomePageSync(key,
                this.callback.refresh, this.data, this.status, this.callback.page);
        // PageLoadCallback posts this only after checking its handler, so the handler here is
        // non-null.
        Message obtainMessage = this.callback.handler.obtainMessage();
        obtainMessage.what = 106;
        obtainMessage.obj = loadResult;
        int i = this.callback.code;
        this.callback.handler.sendMessage(obtainMessage);
    }
}
