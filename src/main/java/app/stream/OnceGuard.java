/*
 * Gives the callback a new send-only reporter for url the first time a key is submitted. Later
 * calls with the same key do nothing, because keys are never removed from seenKeys.
 */
package app.stream;

import java.util.HashSet;
import java.util.Set;

public class OnceGuard {
    public static Set<String> seenKeys = new HashSet<String>();

    public static void submitOnce(String key, String url, Callback2 onReady) {
        if (!seenKeys.contains(key)) {
            seenKeys.add(key);
            MetricsReporter recorder = MetricsReporter.newSendOnly(url);
            onReady.onReady(recorder);
        }
    }

    public interface Callback2 {
        void onReady(MetricsReporter ready);
    }
}
