/*
 * Reports one item event to StatsReporter at most once per key, then may trigger an upload. run
 * drops the event when the item id, name or group id is empty. It then builds a deduplication key
 * from group id, suffix and event type and skips any key already in the shared
 * StatsReporter.recentKeys set. A new event becomes a payload map recorded under the reporter's
 * channel id, and a flush follows when enough reports are pending or forceUpload is set. The
 * StatsReporter passed to the constructor is not stored.
 */
package app.util;

import app.codec.CodecHolder;
import android.text.TextUtils;

import app.dialog3.CommonHelper;
import codec.StringDecoder;

import java.util.HashMap;

public class ItemReportTask implements Runnable {
    public final int eventType;
    public final String target;
    public final String itemId;
    public final String itemName;
    public final String groupId;
    public final String suffix;
    public final boolean forceUpload;

    public ItemReportTask(
            StatsReporter queue,
            int eventType,
            String target,
            String itemId,
            String itemName,
            String groupId,
            String suffix,
            boolean forceUpload) {
        this.eventType = eventType;
        this.target = target;
        this.itemId = itemId;
        this.itemName = itemName;
        this.groupId = groupId;
        this.suffix = suffix;
        this.forceUpload = forceUpload;
    }

    @Override
    public void run() {
        String tag = StatsReporter.tag;
        StringDecoder decoder = CodecHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        if (target != null) {
            target.toString();
        }

        // TextUtils.isEmpty treats null and "" alike, so either one drops the event; suffix and
        // target are not checked.
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(itemName) || TextUtils.isEmpty(groupId)) {
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            return;
        }

        // Plain concatenation: group "g1", suffix "_a" and type 3 give "g1_a3", and a null suffix
        // becomes the text "null". Different inputs can give the same key: group "g", suffix "1",
        // type 2 and group "g1", suffix "", type 2 both give "g12".
        String dedupKey = groupId + suffix + eventType;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        // The shared set is created by whichever task first finds it null.
        if (StatsReporter.recentKeys == null) {
            StatsReporter.recentKeys = CommonHelper.newSynchronizedSet();
        }

        if (StatsReporter.recentKeys.contains(dedupKey)) {
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            return;
        }

        // A key is added only after the contains check passes, so a later event with the same key
        // is skipped while the key stays in the set.
        StatsReporter.recentKeys.add(dedupKey);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), itemId);
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), StatsReporter.getSessionId());
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), 1);
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), eventType);
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), itemName);

        StatsReporter.record(StatsReporter.channel.id, payload);

        if (target != null) {
            target.toString();
        }
        decoder.decode(new byte[]{}, new byte[]{});

        StatsReporter.pendingReports.size();

        // With one pending report and forceUpload false nothing is sent; a second pending report,
        // or forceUpload true, makes flush run with target.
        if (StatsReporter.pendingReports.size() >= 2 || forceUpload) {
            decoder.decode(new byte[]{}, new byte[]{});
            StatsReporter.flush(target);
        }
    }
}
