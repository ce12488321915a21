/*
 * Processes the reply to a privacy-settings save. The host's saving flag is always reset first. On
 * result code 1 the public flag and message are stored in Preferences under the user's token. On
 * failure an error code read from a JSON payload chooses the toast. Mode 0 also dismisses the
 * loading indicator, and on success closes the screen. Other modes leave both to the caller.
 */
package app.chat8;

import android.text.TextUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.MainHandler;

import app.media2.ResultCallback;

import app.session.UserManager;

import app.core3.AppManager;

import app.support2.Preferences;

import app.im.bridge.ViewUtils;

import app.util3.ToastUtils;

public class JoinResultCallback implements ResultCallback {
    public final PrivacyEditActivity host;
    public final int mode;
    public final boolean isPublic;
    public final String message;

    public JoinResultCallback(final PrivacyEditActivity host, final int mode, final boolean isPublic, final String message) {
        this.host = host;
        this.mode = mode;
        this.isPublic = isPublic;
        this.message = message;
    }

    @Override
    public void onResult(final int n, final Object object) {
        MainHandler.post2(new Runnable() {
            public void run() {
                host.saving = false;
                if (mode == 0) {
                    host.dismissLoading();
                }
                if (n == 1) {
                    // The stored flag is the inverse of isPublic: true stores 0, and false stores
                    // 1.
                    Preferences.get(AppManager.application).setUserFlag(UserManager.instance.getToken(), 1 ^ (isPublic ? 1 : 0));
                    Preferences.get(AppManager.application).setUserText(UserManager.instance.getToken(), message);
                    if (mode == 0) {
                        ViewUtils.showMessage(R.string.emk, AppManager.application, 0);
                        host.finish();
                    }
                } else {
                    // On failure the payload must be a String, because it is cast directly. Null
                    // and empty text leave code at -1.
                    final String s = (String) object;
                    int code = -1;
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            // The JSON key is built at runtime by XOR-ing each byte with a
                            // repeating two-byte key.
                            final byte[] bytes = {98, -117, 112, -117, 100, -116};
                            final byte[] array = {17, -1};
                            for (int i = 0, j = 0; i < 6; ++i, ++j) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                bytes[i] ^= array[j];
                            }
                            final String s2 = new String(bytes, StandardCharsets.UTF_8);
                            // optInt returns 0 when the key is missing or not numeric. A
                            // JSONException while parsing leaves code at -1.
                            code = jsonObject.optInt(s2);
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Only a code of exactly 602 gets the boy toast. Every other value, including
                    // -1 and 0, shows the generic emj message, and the screen stays open.
                    if (code == 602) {
                        ToastUtils.showToast(AppManager.application, R.string.boy, 0);
                    } else {
                        ViewUtils.showMessage(R.string.emj, AppManager.application, 0);
                    }
                }
            }
        });
    }
}
