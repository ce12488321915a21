/*
 * Parses a stats JSON string delivered with action 1 and copies rank and level into UserManager's
 * account detail. It also copies them into the navigator's statusInfo when present. Other actions,
 * non-String results and empty strings are ignored, and malformed JSON is printed and changes
 * nothing.
 */
package app.chat.listener;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;
import app.request13.StatusRequest3;
import app.session.UserManager;
import app.ui13.ChatNavigator;

public class UserStatsEventListener implements ResultCallback {
    public final ChatNavigator host;

    public UserStatsEventListener(ChatNavigator host) {
        this.host = host;
    }

    @Override
    public void onResult(int action, Object result) {
        if (action == 1 && (result instanceof String)) {
            String rawData = (String) result;
            if (!TextUtils.isEmpty(rawData)) {
                try {
                    JSONObject jsonObject = new JSONObject(rawData);
                    byte[] bArr = {};
                    byte[] rankKey = {22, -44};
                    int k = 0;
                    int i = 0;
                    while (i < 20) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bArr[i] ^= rankKey[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // optInt falls back to 0 when the key is missing or not convertible, so an
                    // absent rank or level is stored as 0 and overwrites the previous value.
                    int rank = jsonObject.optInt(new String(bArr, charset), 0);
                    byte[] bArr2 = {};
                    byte[] levelKey = {71, -58};
                    int j = 0;
                    int m = 0;
                    while (j < 19) {
                        if (m >= 2) {
                            m = 0;
                        }
                        bArr2[j] ^= levelKey[m];
                        j++;
                        m++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    int level = jsonObject.optInt(new String(bArr2, charset1), 0);
                    // Both values are written only after both are read. A JSONException from the
                    // constructor therefore leaves both old values in place.
                    UserManager.instance.getAccountDetail().level = level;
                    UserManager.instance.getAccountDetail().rank = rank;
                    // statusInfo is optional here. When it is null only the account detail is
                    // updated.
                    StatusRequest3.StatusInfo statusInfo = this.host.statusInfo;
                    if (statusInfo != null) {
                        statusInfo.rank = rank;
                        statusInfo.level = level;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
