/*
 * Builds and sends one metrics report through MetricsReporter. sendReport gets the argument for
 * newSendOnly and every parameter key from CryptoTables.tableE.decode. It fills values with the
 * decoded strings, the user token, a foreground flag from the top activity, and the caller's info,
 * code and name. It then sends the report once.
 */
package app.stats;

import android.app.Activity;
import android.text.TextUtils;

import app.core3.AppManager;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

public class ReportSender {
    /**
     * Turns both null and an empty value into the literal "", so string values given to put are
     * never null.
     */
    public static String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static void sendReport(int code, String name, String info) {
        String k2 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        String k3 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        String k4 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        String k5 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        String k6 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        String k7 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        String k8 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        String k9 = CryptoTables.tableE.decode(new byte[]{}, new byte[]{});
        MetricsReporter report = MetricsReporter.newSendOnly(k2);
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(k4));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(k3));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(k5));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(k6));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(k7));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(k8));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(UserManager.instance.getToken()));
        Activity ai = AppManager.service.getTopActivity();
        // 0 when there is no top activity, 1 when getState returns 2 for it, and 0 for any other
        // state. It goes into params directly as an Integer instead of through put.
        report.params.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(ai == null ? 0 : AppManager.service.getState(ai) == 2 ? 1 : 0));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), emptyIfNull(k9));
        // info and name use their own null checks; a non-null value, including an empty one,
        // passes through unchanged.
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), info == null ? "" : info);
        // code is stored as an Integer in params, like the foreground flag.
        report.params.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(code));
        report.put(CryptoTables.tableE.decode(new byte[]{}, new byte[]{}), name == null ? "" : name);
        // Called only after all parameters are set, so the report goes out complete.
        report.send();
    }
}
