/*
 * When run, builds one report map from a key, optional text, the device id, a fixed value, a count
 * and a tag, then wraps it and sends it through StatsReporter.
 */
package app.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.crypto.XorCodec;
public class ExtendedReportTask implements Runnable {
    public final String key;
    public final String text;
    public final int count;
    public final String tag;

    /**
     * The reporter argument is not kept.
     */
    public ExtendedReportTask(StatsReporter reporter, String key, String text, int count, String tag) {
        this.key = key;
        this.text = text;
        this.count = count;
        this.tag = tag;
    }

    @Override
    public void run() {
        // A null or empty key stops the report before any map is built.
        if (TextUtils.isEmpty(this.key)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The text entry is added only when the text is non-empty. Its map key is built from a
        // byte array by a repeating two-byte XOR loop, in which k wraps back to 0 after each pass
        // over the key.
        if (!TextUtils.isEmpty(this.text)) {
            // XOR-decode the map key
            byte[] bs = {17};
            byte[] xorKey = {117, -77};
            for (int i = 0, k = 0; i < bs.length; i++, k++) {
                if (k >= xorKey.length) {
                    k = 0;
                }
                bs[i] ^= xorKey[k];
            }
            params.put(new String(bs, StandardCharsets.UTF_8), this.text);
        }
        params.put(XorCodec.tableL.decode(new byte[]{-44}, new byte[]{}), this.key);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), StatsReporter.getDeviceId());
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), 1);
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.count);
        // The tag is put even when it is null, which HashMap accepts as a value.
        params.put(XorCodec.tableL.decode(new byte[]{}, new byte[]{}), this.tag);
        StatsReporter.send(StatsReporter.wrap(params, 1), 1);
    }
}
