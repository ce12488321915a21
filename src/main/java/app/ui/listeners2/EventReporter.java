/*
 * Sends metric events through send-only reporters and resets two stored preference values.
 * reportPair and reportNine each build a fresh reporter and add the current session token, using
 * an empty string when there is none. They then put their integer arguments under separately
 * decoded keys before sending. initSettings writes 0 to a stored timestamp and to a stored counter
 * in the application's preferences. The constructor ignores its argument.
 */
package app.ui.listeners2;

import android.app.Dialog;

import app.core3.AppManager;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class EventReporter {
    public EventReporter(int i) {
    }

    public Dialog dialog;

    /**
     * Sends one event whose values are put in the order j, then i, each under its own decoded key.
     */
    public static void reportPair(int i, int j) {
        MetricsReporter metricsReporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String tokenKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        // A null token is replaced by an empty string, so the token parameter is always present.
        metricsReporter.addParam(tokenKey, token == null ? "" : token);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), j);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i);
        metricsReporter.send();
    }


    /**
     * Follows the same pattern as reportPair with nine values, put in argument order i, j, i2, j2
     * through i5, each under its own key.
     */
    public static void reportNine(int i, int j, int i2, int j2, int i3, int j3, int i4, int j4, int i5) {
        MetricsReporter metricsReporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String tokenKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        metricsReporter.addParam(tokenKey, token == null ? "" : token);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), j);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i2);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), j2);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i3);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), j3);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i4);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), j4);
        metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i5);
        metricsReporter.send();
    }


    /**
     * Resets the stored last-seen time and the counter to zero; the two strings decoded first do
     * not affect the stored values.
     */
    public final void initSettings() {
        // XOR-decodes two obfuscated strings; the results are not used
        byte[] first = {};
        byte[] firstKey = {-29, -13};
        // The index k wraps back to 0 once it reaches 2, so the two key bytes alternate across the
        // three positions.
        for (int i = 0, k = 0; i < 3; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        String str = new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondKey = {81, -64};
        for (int i = 0, k = 0; i < 30; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        String str2 = new String(second, StandardCharsets.UTF_8);
        Preferences.get(AppManager.application).putLong(Preferences.lastSeenKey, 0L);
        Preferences.get(AppManager.application).putInt(Preferences.countKey, 0);
    }
}
