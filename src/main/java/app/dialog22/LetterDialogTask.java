/*
 * Parses a JSON payload and shows a letter dialog from it on the main handler. The nested letter
 * object is read either from one top-level field or, as a fallback, from a JSON string held inside
 * another field. Expired letters and letters without content are skipped. Any previously shown
 * dialog is dismissed, and shared state lives in LetterConfig.dialog, which each successful run
 * replaces. After showing, the posted step reports several stats and clears the pending-letter
 * preference.
 */
package app.dialog22;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.async.MainHandler;
import app.banner6.BannerReporter;
import app.core.MainApplication;
import app.crash.ViewUtils;
import app.main.MainActivity;
import app.session.UserManager;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;

import com.beldetia.letter.view.dialog.LetterDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LetterDialogTask implements Runnable {
    public final LetterConfig config;
    public final String json;
    public final MainActivity host;

    public LetterDialogTask(LetterConfig LetterConfig, String str, MainActivity main) {
        this.config = LetterConfig;
        this.json = str;
        this.host = main;
    }

    @Override
    public void run() {
        try {
            // Malformed JSON throws here and is handled by the catch below, so nothing is shown.
            JSONObject jSONObject = new JSONObject(this.json);
            String string = jSONObject.optString(CryptoTables.tableI.decode(new byte[0], new byte[]{20, 71}));
            // optString returns an empty string for a missing key, which triggers the fallback.
            // The fallback reads another field whose value is itself JSON text and takes the inner
            // field from it.
            if (TextUtils.isEmpty(string)) {
                string = jSONObject.optString(CryptoTables.tableI.decode(new byte[0], new byte[0]));
                if (!TextUtils.isEmpty(string)) {
                    string = new JSONObject(string).optString(CryptoTables.tableI.decode(new byte[0], new byte[0]));
                }
            }
            if (!TextUtils.isEmpty(string)) {
                JSONObject jSONObject2 = new JSONObject(string);
                long expireTime = jSONObject2.optLong(CryptoTables.tableI.decode(new byte[0], new byte[0]));
                // A missing expiry reads as 0 and means no expiry. For example, expireTime 1000
                // with current time 2000 returns early without showing anything.
                if (expireTime > 0 && System.currentTimeMillis() > expireTime) {
                    return;
                }
                final String optString = jSONObject2.optString(this.config.contentKey);
                final String optString2 = jSONObject2.optString(this.config.titleKey);
                // Priority defaults to 0 when the key is absent.
                final int optInt = jSONObject2.optInt(this.config.priorityKey, 0);
                // Content is the only required field; title and the top-level extra value may be
                // empty.
                if (TextUtils.isEmpty(optString)) {
                    return;
                }
                final String optString3 = jSONObject.optString(CryptoTables.tableI.decode(new byte[0], new byte[0]));
                LMDialogProxy lMDialog = this.config.dialog;
                // The old dialog is closed before the page-ready check, so a new letter closes it
                // even if the new one is never shown. Dismissing runs that dialog's listener,
                // which nulls config.dialog and notifies the host's dialog queue.
                if (lMDialog != null && lMDialog.isShowing()) {
                    this.config.dialog.dismiss();
                }
                // Stops here if the host page isn't ready, leaving config.dialog as the dismissed
                // instance or null.
                if (!this.host.isPageReady()) {
                    return;
                }
                // Building and showing the dialog is posted through MainHandler; the final locals
                // carry the parsed values into it. Exceptions thrown inside this runnable run
                // outside the surrounding try.
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        LetterDialogTask.this.config.dialog = new LetterDialog(LetterDialogTask.this.host);
                        LetterDialogTask.this.config.dialog.tag = LetterConfig.defaultTitle;
                        // The value read with contentKey goes into imageUrl and the one read with
                        // titleKey into content; keep this mapping if the keys change.
                        LetterDialogTask.this.config.dialog.imageUrl = optString;
                        LetterDialogTask.this.config.dialog.content = optString2;
                        LetterDialogTask.this.config.dialog.extra = optString3;
                        LetterDialogTask.this.config.dialog.actionType = optInt;
                        LMDialogProxy dialog = LetterDialogTask.this.config.dialog;
                        // The listener is attached before showDialog, so any dismissal resets
                        // config.dialog and lets the host's dialog queue move on.
                        dialog.onDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                LetterDialogTask.this.config.dialog = null;
                                LetterDialogTask.this.host.dialogQueue.onDialogDismissed(LetterDialogTask.this.host);
                            }
                        };
                        if (dialog != null) {
                            dialog.showDialog();
                        }
                        String text = CryptoTables.tableI.decode(new byte[0], new byte[0]);
                        ViewUtils.appendAndSendText(new StringBuilder().append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(optString).append(CryptoTables.tableI.decode(new byte[0], new byte[0])), optString2, text);
                        BannerReporter.reportTyped(optString2, "", "", optString, LetterConfig.maxLength, LetterConfig.defaultTitle, 3, optString3);
                        // Writes an empty string to KEY_PENDING_LETTER after the dialog is shown.
                        Preferences.getInstance(MainApplication.instance).putString(Preferences.KEY_PENDING_LETTER, "");
                        // The stat carries the title value and the current user token from
                        // UserManager.
                        AppUtils.reportStatEvent(2, 3, 1, optString2, UserManager.instance.getToken());
                        StatsReporter.reportAction(103, 1, optString2, null);
                    }
                });
            }
        } catch (Exception e) {
            // Only failures raised before posting arrive here, such as JSON parse errors; the
            // error is printed and then logged with decoded texts.
            e.printStackTrace();
            // XOR-decode the log texts
            byte[] message = new byte[0];
            byte[] messageKey = {119, 44};
            // Same XOR scheme as elsewhere: the key index wraps to 0 at the key length.
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            String messageText = new String(message, StandardCharsets.UTF_8);
            byte[] prefix = new byte[0];
            byte[] prefixKey = {31, -72};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            TextBuilder.logError(new StringBuilder(), new String(prefix, StandardCharsets.UTF_8), e, messageText);
        }
    }
}
