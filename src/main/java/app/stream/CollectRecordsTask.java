/*
 * Copies a reporter's parameters into a new map, leaving out one key and, unless the reporter's
 * keepSpecialKeys is set, a second one. It then adds the reporter's url under a key built at run
 * time and appends the map to MetricsReporter's shared pendingRecords batch. Once that batch holds
 * 20 or more maps, it calls MetricsReporter.flushRecords, which sends and clears the batch.
 * MetricsReporter.send posts this task on a secondary handler thread when the reporter's bit 2
 * flag is set.
 */
package app.stream;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CollectRecordsTask implements Runnable {
    /**
     * The reporter's params and url are read when run executes, not when the task is built.
     */
    public final MetricsReporter recorder;

    public CollectRecordsTask(MetricsReporter reporter) {
        this.recorder = reporter;
    }

    @Override
    public void run() {
        // A fresh map for each run, so the record no longer depends on the reporter's
        // ContentValues once copied.
        HashMap<String, Object> record = new HashMap<String, Object>();
        Set<Map.Entry<String, Object>> entries = recorder.params.valueSet();
        for (Map.Entry<String, Object> item : entries) {
            // Decode the obfuscated key to skip
            byte[] encoded = {};
            byte[] key = {-40, -37};
            int index = 0;
            int keyIndex = 0;
            while (index < 4) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // TextUtils.equals treats two nulls as equal and otherwise uses equals, so a match
            // drops this entry from the record.
            if (TextUtils.equals(item.getKey(), new String(encoded, charset))) {
                continue;
            }
            // Decode the obfuscated key that is kept only on request
            byte[] encoded2 = {};
            byte[] key2 = {-71, 79};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 7) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                encoded2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            if (TextUtils.equals(item.getKey(), new String(encoded2, charset))) {
                // The second key survives only when keepSpecialKeys is true; every other key is
                // copied as it is.
                if (!recorder.keepSpecialKeys) {
                    continue;
                }
            }
            record.put(item.getKey(), item.getValue());
        }
        byte[] encoded = {};
        byte[] key = {-92, -38};
        int index = 0;
        int keyIndex = 0;
        while (index < 9) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The url goes in after the loop, so it replaces any parameter that had the same key.
        record.put(new String(encoded, charset), recorder.url);
        MetricsReporter.pendingRecords.add(record);
        // The batch grows by one map per run, so the 20th run flushes it and the next run starts a
        // new batch.
        if (MetricsReporter.pendingRecords.size() >= 20) {
            MetricsReporter.flushRecords();
        }
    }
}
