/*
 * Loads one page of videos from the media store, turns the suitable ones into ShareInfo records,
 * and posts the outcome to the MessageSender's handler. Pages are 1-based and 18 items long. Items
 * whose duration is outside 6000 to 600000 inclusive, or that have no uri, are dropped. Kept clips
 * go to onResult. Otherwise onFinished reports whether the query returned any rows, so a fully
 * filtered page can be told apart from the end of the list.
 */
package app.recorder;

import app.media2.MediaItem2;
import app.media2.MediaUtils;
import app.share.ShareInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ListLoadTask implements Runnable {

    public final MessageSender sender;
    public final MessageSender.Callback callback;
    /**
     * 1-based page number; page 1 starts at offset 0.
     */
    public final int page;

    public ListLoadTask(MessageSender sender, int page,
                        MessageSender.Callback callback) {
        this.sender = sender;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<ShareInfo> clips = new ArrayList<>();
        byte[] key = new byte[]{};
        byte[] mask = new byte[]{(byte) 0xca, (byte) 0xb9};
        for (int i = 0, j = 0; i < 15; i++, j++) {
            if (j >= mask.length) j = 0;
            key[i] ^= mask[j];
        }
        String query = new String(key, StandardCharsets.UTF_8);
        int pageSize = 18;
        int lastIndex;
        // Example: page 3 gives offset (3 - 1) * 18 = 36, so items 36 through 53 are requested.
        int offset = (page - 1) * pageSize;
        boolean end;
        ArrayList<MediaItem2> temp = MediaUtils.queryVideos(query, offset, pageSize);
        if (!temp.isEmpty()) {
            for (lastIndex = 0; lastIndex < temp.size(); lastIndex++) {
                MediaItem2 item = temp.get(lastIndex);
                ShareInfo e = new ShareInfo();
                e.coverUri = item.uri;
                // The mapping is not name-for-name: duration becomes timestamp, type becomes rank,
                // width becomes status, the item's uri becomes coverUri and its coverUri becomes
                // linkUri.
                e.timestamp = item.duration;
                e.rank = item.type;
                e.status = item.width;
                e.linkUri = item.coverUri;
                e.description = item.description;
                e.thumbnail = item.thumbnail;
                // Keep rule, checked on the mapped fields: 5999 is dropped, 6000 and 600000 are
                // kept, 600001 is dropped, and a null uri is always dropped.
                if (e.timestamp >= 6000L && e.timestamp <= 600000L && e.coverUri != null) {
                    clips.add(e);
                }
            }
            // end is true whenever the query returned rows, even if every row was filtered out.
            end = true;
        } else {
            end = false;
        }
        if (this.sender.handler != null) {
            boolean success = end;
            this.sender.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Once the sender's cancelled flag is set, neither onResult nor onFinished is
                    // called.
                    if (ListLoadTask.this.sender.cancelled) {
                        return;
                    }
                    if (clips != null && clips.size() > 0) {
                        callback.onResult(clips);
                    } else {
                        // Reached for an empty page (false) or for a page whose rows were all
                        // filtered out (true).
                        callback.onFinished(success);
                    }
                }
            });
        }
    }
}
