/*
 * Receives the outcome of a report and passes the stored label, behind a decoded prefix and with a
 * decoded tag, to ViewUtils.appendAndSendText. Result code 1 and every other code take separate
 * branches with their own decoding keys, so the two outcomes differ only in the decoded text sent
 * with the label; the data argument is never read.
 */
package app.push2;

import app.crash.ViewUtils;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ReportCallback implements ResultCallback {
    public final PushStatReporter host;
    public final String label;

    /**
     * Only host and label are kept; the int argument is not stored.
     */
    public ReportCallback(PushStatReporter host, int unused, String label) {
        this.host = host;
        this.label = label;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int code, Object data) {
        // Code 1 returns at the end of its branch; any other code falls through to the second
        // branch.
        if (code == 1) {
            // Throws NullPointerException when the callback was built with a null host, before any
            // text is sent.
            Objects.requireNonNull(this.host);
            // The string decoded from this key becomes the third argument to appendAndSendText,
            // while the one from k2 prefixes the builder ahead of the label.
            byte[] uk = new byte[]{-13,-86};
            byte[] uv = new byte[]{};
            int kl = uk.length;
            int vl = uv.length;
            int ki = 0;
            for (int i = 0; i < vl; i++) {
                if (ki >= kl) {
                    ki = 0;
                }
                uv[i] = (byte) (uv[i] ^ uk[ki]);
                ki++;
            }
            String str1 = new String(uv, StandardCharsets.UTF_8);
            StringBuilder append = new StringBuilder();
            byte [] v2 = {};
            byte [] k2 = new byte[]{-40,124};
            int v2l = v2.length;
            int k2l = k2.length;
            ki = 0;
            for (int i = 0; i < v2l; i++) {
                if (ki >= k2l) {
                    ki = 0;
                }
                v2[i] = (byte) (v2[i] ^ k2[ki]);
                ki++;
            }
            String str2 = new String(v2, StandardCharsets.UTF_8);
            String str3 = this.label;
            append.append(str2);
            ViewUtils.appendAndSendText(append, str3, str1);
            return;
        }
        Objects.requireNonNull(this.host);
        byte [] uk = new byte[]{42,-45};
        byte [] uv = {};
        int kl = uk.length;
        int vl = uv.length;
        int ki = 0;
        for (int i = 0; i < vl; i++) {
            if (ki >= kl) {
                ki = 0;
            }
            uv[i] = (byte) (uv[i] ^ uk[ki]);
            ki++;
        }
        String str1 = new String(uv, StandardCharsets.UTF_8);
        StringBuilder append = new StringBuilder();
        byte [] v2 = {};
        byte [] k2 = new byte[]{24,6};
        int v2l = v2.length;
        int k2l = k2.length;
        ki = 0;
        for (int i = 0; i < v2l; i++) {
            if (ki >= k2l) {
                ki = 0;
            }
            v2[i] = (byte) (v2[i] ^ k2[ki]);
            ki++;
        }
        String str2 = new String(v2, StandardCharsets.UTF_8);
        String str3 = this.label;
        append.append(str2);
        ViewUtils.appendAndSendText(append, str3, str1);
    }
}
