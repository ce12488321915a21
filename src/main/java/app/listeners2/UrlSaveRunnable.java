/*
 * Checks whether the device region differs from a value stored in PrefsStore, and if so logs an
 * event under Globals.appKey and reports it through PushStatReporter with the session token. The
 * url passed in only gates the work: run does nothing when it is null or empty. Nothing is
 * reported when PrefsStore.getInstance returns null or DeviceInfo2.getRegion returns null. Nothing
 * is reported either when the region equals the stored value, ignoring case.
 */
package app.listeners2;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import device.Globals;
import app.letter.service.DeviceInfo2;
import app.connection.FileLogger;
import app.push2.PushStatReporter;
import app.stats.PrefsStore;
import app.tracking.SessionState;

public class UrlSaveRunnable implements Runnable {
    public final String url;

    public UrlSaveRunnable(String str) {
        this.url = str;
    }

    @Override
    public void run() {
        String str = this.url;
        String str2 = Globals.appKey;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        PrefsStore prefsStore = PrefsStore.getInstance(AppManager.application);
        if (prefsStore != null) {
            // XOR-decode the obfuscated preference key
            byte[] encryptedKey = {};
            byte[] keyBytes = {105, 108};
            int i = 0;
            int j = 0;
            // Each byte is XORed with the two-byte key, with j cycling 0, 1, 0, 1 so the key
            // repeats along the data.
            while (i < 12) {
                if (j >= 2) {
                    j = 0;
                }
                encryptedKey[i] ^= keyBytes[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A missing entry yields the empty default. Any non-empty region then differs from it,
            // and the event is reported.
            String string = prefsStore.getString(new String(encryptedKey, charset), "");
            String region = DeviceInfo2.getRegion();
            if (region == null || region.equalsIgnoreCase(string)) {
                return;
            }
            String appKey = Globals.appKey;
            byte[] encryptedEvent = {};
            byte[] eventKey = {-21, -83};
            int k = 0;
            int m = 0;
            while (k < 18) {
                if (m >= 2) {
                    m = 0;
                }
                encryptedEvent[k] ^= eventKey[m];
                k++;
                m++;
            }
            FileLogger.logEvent(appKey, new String(encryptedEvent, charset));
            String str3 = PushStatReporter.logTag;
            PushStatReporter pushStatReporter = PushStatReporter.SingletonHolder.INSTANCE;
            String token = SessionState.getInstance().getToken();
            pushStatReporter.reportEvent(1, token, 20002);
        }
    }
}
