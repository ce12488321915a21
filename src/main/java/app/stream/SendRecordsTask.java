/*
 * Copies a reporter's params into a map, leaving out one key and, unless keepSpecialKeys is set, a
 * second one. It then wraps the map and the reporter's url in a TrackEvent. uploadImmediately
 * picks trackAndFlush over track2. MetricsReporter.send posts this task on a secondary handler
 * thread when the reporter's bit 4 flag is set.
 */
package app.stream;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SendRecordsTask implements Runnable {
    /**
     * The params are read when run executes, not when the task is built.
     */
    public final MetricsReporter recorder;

    public SendRecordsTask(MetricsReporter metricsReporter) {
        this.recorder = metricsReporter;
    }

    @Override
    public void run() {
        HashMap<String, Object> values = new HashMap<String, Object>();
        Set<Map.Entry<String, Object>> entries = recorder.params.valueSet();
        for (Map.Entry<String, Object> item : entries) {
            String key = item.getKey();
            Object value = item.getValue();

            // Decode the obfuscated key to skip
            byte[] encoded = {};
            byte[] xorKey = {-33, -19};
            int index = 0;
            int keyIndex = 0;
            while (index < 4) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A key equal to the string built above is left out of the event.
            if (TextUtils.equals(key, new String(encoded, charset))) {
                continue;
            }
            // Decode the obfuscated key that is kept only on request
            byte[] encoded2 = {};
            byte[] xorKey2 = {-76, -61};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 7) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                encoded2[index2] ^= xorKey2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            if (TextUtils.equals(key, new String(encoded2, charset))) {
                // The second key is kept only if the reporter asks for it.
                if (!recorder.keepSpecialKeys) {
                    continue;
                }
            }
            values.put(key, value);
        }
        // Unlike CollectRecordsTask, the url is not put into the map; it is passed to TrackEvent
        // as its own argument.
        TrackEvent event = new TrackEvent(recorder.url, values);
        if (recorder.uploadImmediately) {
            event.trackAndFlush();
        } else {
            event.track2();
        }
    }
}
