/*
 * Builds and sends two kinds of metrics events through MetricsReporter. The first carries open,
 * follow and search counts plus a device id; the second carries the user token, a session value, a
 * time and a fixed count of 1. Each method creates a send-only reporter for its own tag and takes
 * its parameter keys from the shared XorCodec in AppUtils. It then fills the parameters and calls
 * send last.
 */
package app.ui4;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.AppUtils;

public class StatsReporter {
    public static final String primaryTag = new String(new byte[]{}, StandardCharsets.UTF_8);
    public static final String secondaryTag = new String(new byte[]{}, StandardCharsets.UTF_8);

    public static void reportCounts(int opens, int follows, int search, String deviceId) {
        final MetricsReporter reporter = MetricsReporter.newSendOnly(secondaryTag);
        XorCodec codec = AppUtils.xorDecoder;
        final String kOpens = codec.decode(new byte[]{}, new byte[]{}),
                kFollows = codec.decode(new byte[]{}, new byte[]{}),
                kSearch = codec.decode(new byte[]{}, new byte[]{}),
                kDeviceId = codec.decode(new byte[]{}, new byte[]{});
        // Numbers go straight into params as boxed values, while strings go through add.
        reporter.params.put(kOpens, Integer.valueOf(opens));
        reporter.params.put(kFollows, Integer.valueOf(follows));
        reporter.params.put(kSearch, Integer.valueOf(search));
        // A null device id is sent as an empty string, so the key is still present in the event.
        if (deviceId == null) {
            deviceId = "";
        }
        reporter.add(kDeviceId, deviceId);
        reporter.send();
    }

    public static void reportCountAndTime(int session, long time) {
        final MetricsReporter reporter = MetricsReporter.newSendOnly(primaryTag);
        XorCodec codec = AppUtils.xorDecoder;
        final String kToken = codec.decode(new byte[]{}, new byte[]{}),
                kSession = codec.decode(new byte[]{}, new byte[]{}),
                kTime = codec.decode(new byte[]{}, new byte[]{}),
                kCount = codec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        // A missing token gets the same treatment, so the event always carries the token key.
        if (token == null) {
            token = "";
        }
        reporter.add(kToken, token);
        reporter.params.put(kSession, Integer.valueOf(session));
        reporter.params.put(kTime, Long.valueOf(time));
        // The count is fixed at 1, so each call reports exactly one occurrence.
        reporter.params.put(kCount, Integer.valueOf(1));
        reporter.send();
    }
}
