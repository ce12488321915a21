/*
 * Runnable that sends a request for a gift item's sender name through the shared CacheManager. The
 * target path is a cache subfolder joined with a hash of that name, so the same sender always maps
 * to the same file path. The request is sent without a listener, so run reports no result.
 */
package ui.popup2;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.download2.CacheManager;
import app.download2.EventRecord;
import app.gift.data.GiftInfo;
import app.util3.HashUtils;

public class OutputTask implements Runnable {
    public final GiftInfo item;

    /**
     * The PopupHelper argument is not kept; only the item is stored.
     */
    public OutputTask(PopupHelper PopupHelper, GiftInfo itemToShare) {
        this.item = itemToShare;
    }

    // XORs every byte of data with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        CacheManager manager = CacheManager.Holder.INSTANCE;
        // The `true` argument to getSubDir comes before the separator and the hashed sender name
        // are appended.
        String path = manager.getSubDir(xorDecode(new byte[]{}, new byte[]{-101, (byte) 238}), true) + File.separator + HashUtils.hashString(item.senderName);

        EventRecord.Builder builder = new EventRecord.Builder(item.senderName);
        builder.source = true;
        builder.retry = true;
        builder.silent = true;
        builder.host = path;
        builder.level = xorDecode(new byte[]{}, new byte[]{56, -97});
        builder.active = 1;

        manager.sendRequestWithListener(new EventRecord(builder), null);
    }
}
