package platform;

import app.crypto.XorCodec;
import app.keys.KeyTables;
import app.stream.MetricsReporter;
import app.util.AppUtils;

/** Reports the letter service's errors and the summary of a finished call. */
public final class StatReporter {

    private StatReporter() {
    }

    public static void reportError(int code, int subCode, String message) {
        AppUtils.reportError(code, subCode, message);
    }

    public static void reportCall(String uid, String peerId, String channel, int isGroup, int duration, int callOutCount,
                                  int callIncomeCount, int charmValue, int videoCode, int callRecordCode) {
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), uid == null ? "" : uid);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), peerId == null ? "" : peerId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), channel == null ? "" : channel);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(isGroup));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(duration));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(callOutCount));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(callIncomeCount));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(charmValue));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoCode));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(callRecordCode));
        reporter.report();
    }
}
