/*
 * Static helpers for login-entry metrics: reportCounts sends one event with from, to and action as
 * integer parameters, and mapCode translates reason codes.
 */
package app.login.entry;

import app.util.CryptoTables;
import app.stream.MetricsReporter;

public class ReportStats {
    /**
     * LoginEntryClickListener reads these as the from and to values of its report.
     */
    public static int lastFrom;
    public static int lastTo;
    public static void reportCounts(int from,int to,int action) {
        byte[] eventName = {};
        // flush is called only after all three parameters have been put.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.decoder.decode(eventName, new byte[]{}));
        reporter.params.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(from));
        reporter.params.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(to));
        reporter.params.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(action));
        reporter.flush();
    }

    public static int mapCode(int reason) {
        int tmpReason = -1;
        // 101 maps to 1, 102 to 3, 103 to 2, 105 to 4 and 110 to 0; any other code, such as 104,
        // gives -1.
        if (reason == 101) {
            tmpReason = 1;
        } else if (reason == 102) {
            tmpReason = 3;
        } else if (reason == 103) {
            tmpReason = 2;
        } else if (reason == 105) {
            tmpReason = 4;
        } else if (reason == 110) {
            tmpReason = 0;
        }
        return tmpReason;
    }
}
