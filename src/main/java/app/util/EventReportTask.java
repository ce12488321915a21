/*
 * When run, builds a parameter map for one report about a user and hands it to StatsReporter. The
 * map carries the user id, the device id, an optional extra text, two fixed numbers and the count.
 * It is then wrapped and sent with type 1.
 */
package app.util;

import android.text.TextUtils;

import java.util.HashMap;

import app.crypto.XorCodec;
public class EventReportTask implements Runnable {
    public final String userId;
    public final String extra;
    public final int count;

    /**
     * The reporter argument is not stored; only the three values are kept.
     */
    public EventReportTask(StatsReporter reporter, String userId, String extra, int count) {
        this.userId = userId;
        this.extra = extra;
        this.count = count;
    }

    @Override
    public void run() {
        String tag = StatsReporter.tag;
        XorCodec.tableL.decode(new byte[]{}, new byte[]{});
        // A null or empty user id ends the task without sending anything.
        if (TextUtils.isEmpty(this.userId)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.userId);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), StatsReporter.getDeviceId());
        // The extra entry is left out entirely, rather than sent empty.
        if (!TextUtils.isEmpty(this.extra)) {
            params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.extra);
        }

        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), 1);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), 5);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.count);
        StatsReporter.send(StatsReporter.wrap(params, 1), 1);
    }
}
