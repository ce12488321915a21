/*
 * Receives the result of the settings request and stores its values in Preferences. When the
 * result code is 1, the object is a JSONObject and its status field equals 200, it saves the data
 * object to RecordStore, blanks every key for indexes 1 to 6, then writes each array entry's value
 * under the key for that entry's index. Blanking first means a setting missing from the new
 * response ends up empty instead of keeping its old value. Any exception is caught and logged, so
 * it does not reach the caller.
 */
package app.config11;

import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.cache.store.RecordStore;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.support2.Preferences;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置响应处理类，用于处理来自服务器的响应。
 */
public class ConfigResponseHandler implements ResultCallback {

    /**
     * 处理回调结果
     * 
     * @param resultCode 结果代码
     * @param object 结果对象
     */
    @Override
    public void onResult(int resultCode, Object object) {
        try {
            // Any other result code or object type is ignored, leaving the stored settings
            // unchanged.
            if (resultCode == 1 && object != null && (object instanceof JSONObject)) {
                JSONObject response = (JSONObject) object;
                if (response.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{17, -29})) == 200) {
                    JSONObject jsonObject = response.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    if (jsonObject != null) {
                        // The data object is persisted before the array is looked at, so it is
                        // saved even when the array is missing.
                        RecordStore.save(jsonObject);
                        JSONArray array = jsonObject.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        if (array != null) {
                            // 先清空所有已知的配置项
                            for (int i = 1; i <= 6; i++) {
                                String str = ConfigKeys.keyForIndex(i);
                                // Skips an index whose key is empty, so the clearing loop writes
                                // nothing under an empty key.
                                if (!TextUtils.isEmpty(str)) {
                                    Preferences preferences = Preferences.getInstance(AppManager.application);
                                    // Each key is blanked through both the editor and save, the
                                    // same pair used below when the new values are written.
                                    preferences.editor.putString(str, "");
                                    preferences.save(str, "");
                                }
                            }
                            for (int i2 = 0; i2 < array.length(); i2++) {
                                // optJSONObject gives null for an element that is not an object,
                                // and the optInt call on it then throws; the catch block ends the
                                // loop with earlier entries already written and later ones
                                // skipped.
                                JSONObject jSONObject = array.optJSONObject(i2);
                                byte[] indexNameBytes = {};
                                byte[] indexNameMask = {62, -94};
                                for (int i = 0, k = 0; i < indexNameBytes.length; i++, k++) {
                                    if (k >= indexNameMask.length) {
                                        k = 0;
                                    }
                                    indexNameBytes[i] ^= indexNameMask[k];
                                }
                                // optInt gives 0 for a missing or non-numeric index field; any
                                // index outside 1 to 6 maps to an empty key, and the value is
                                // still written under that key.
                                int optInt = jSONObject.optInt(new String(indexNameBytes, StandardCharsets.UTF_8));
                                byte[] valueNameBytes = {};
                                byte[] valueNameMask = {-72, 29};
                                for (int i = 0, k = 0; i < valueNameBytes.length; i++, k++) {
                                    if (k >= valueNameMask.length) {
                                        k = 0;
                                    }
                                    valueNameBytes[i] ^= valueNameMask[k];
                                }
                                String optString = jSONObject.optString(new String(valueNameBytes, StandardCharsets.UTF_8));
                                Preferences preferences2 = Preferences.getInstance(AppManager.application);
                                String str2 = ConfigKeys.keyForIndex(optInt);
                                // Ensures a non-null string is always what gets stored.
                                if (TextUtils.isEmpty(optString)) {
                                    optString = "";
                                }
                                preferences2.editor.putString(str2, optString);
                                preferences2.save(str2, optString);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The log tag and message are built with the same mask loop, then passed along with
            // the exception to f0_2.u.
            byte[] tagBytes = {};
            byte[] tagMask = {-53, -2};
            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                if (k >= tagMask.length) {
                    k = 0;
                }
                tagBytes[i] ^= tagMask[k];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {};
            byte[] messageMask = {33, -6};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= messageMask.length) {
                    k = 0;
                }
                messageBytes[i] ^= messageMask[k];
            }
            f0_2.u(builder, new String(messageBytes, StandardCharsets.UTF_8), e, tag);
        }
    }
}
