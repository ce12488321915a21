/*
 * Runnable with two modes, chosen by the constructor used. Mode 0 applies a KeyBlockCallback
 * result to its dialog's page on the handler thread. On code 1 it replaces the item list with an
 * empty one (status 1) or removes the first item whose name matches userId (status 0), then
 * refreshes the dialog. Mode 1 sends a metrics event with the user id, a token string and the two
 * integers.
 */
package keyblock;

import android.text.TextUtils;

import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util.ReportConstants;

import com.galvatix.video.chat.keyblock.KeyBlockDialog;

import java.util.ArrayList;

public final class KeyBlockTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int code;
    public final String userId;
    public final int status;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                KeyBlockCallback callback = (KeyBlockCallback) target;
                int code = this.code;
                String userId = this.userId;
                int status = this.status;
                // Any code other than 1 leaves both the page and the view untouched.
                if (code == 1) {
                    KeyBlockDialog dialog = callback.dialog;
                    if (status == 1) {
                        // This branch reads page without a null check, so the dialog must already
                        // hold a page when status 1 arrives.
                        dialog.page.items = new ArrayList();
                    } else if (status == 0 && dialog.page != null && dialog.page.items != null) {
                        for (KeyBlockItem item : dialog.page.items) {
                            // The loop breaks right after removing, so the for-each never
                            // continues over the changed list. Of several same-named items, only
                            // the first is removed.
                            if (TextUtils.equals(item.name, userId)) {
                                dialog.page.items.remove(item);
                                break;
                            }
                        }
                    }
                    // The refresh runs for every status once code is 1, even when nothing changed.
                    dialog.updatePage(dialog.page);
                }
                return;
            case 1:
                String userId2 = this.userId;
                String token = (String) this.target;
                int code2 = this.code;
                int status2 = this.status;
                String prefix = ReportConstants.prefix;
                MetricsReporter metricsReporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // A null user id or token is sent as an empty string, so both fields are always
                // present in the event.
                metricsReporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), userId2 == null ? "" : userId2);
                metricsReporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
                metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(code2));
                metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(status2));
                metricsReporter.send();
                return;
        }
    }

    public KeyBlockTask(KeyBlockCallback keyBlockCallback, int i, String str, int i2) {
        this.kind = 0;
        this.target = keyBlockCallback;
        this.code = i;
        this.userId = str;
        this.status = i2;
    }

    /**
     * Mode 1 constructor: the second string is stored in target and read back as the token in run.
     */
    public KeyBlockTask(String str, String str2, int i, int i2) {
        this.kind = 1;
        this.userId = str;
        this.target = str2;
        this.code = i;
        this.status = i2;
    }
}
