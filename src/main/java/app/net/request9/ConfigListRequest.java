/*
 * Parses a config response into a ConfigData that holds key/value pairs and a list of names. The
 * request URL is AppConstants.getPrefix() plus a path suffix. parseStatus reads two JSON arrays
 * whose keys are built at runtime from byte arrays. Entries of the first array become KeyValuePair
 * objects, and each entry of the second adds one string. On success the ConfigData is stored in
 * tag and 1 is returned; an empty body or a JSONException yields 2. Headers and secret are both
 * null.
 */
package app.net.request9;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.dialog15.DebugFlags;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigListRequest extends ApiClient.BaseRequest {
    public ConfigListRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
        usePost = false;
    }

    @Override
    public int parseStatus(String respJson) {
        // A null or empty body counts as failure (2) before any JSON parsing is attempted.
        if (TextUtils.isEmpty(respJson)) {
            return 2;
        }
        try {
            ConfigData configData = new ConfigData();
            JSONObject jo = new JSONObject(respJson);

            byte[] pairsName = {};
            byte[] pairsKey = {-108, -27};
            // Each byte is XOR-ed in place with key[j], where j cycles 0,1,0,1 and so on. For a
            // 3-byte array the key indexes used are 0, 1, 0. The resulting bytes are then decoded
            // as UTF-8 to form the JSON key.
            for (int i = 0, j = 0; i < pairsName.length; i++, j++) {
                if (j >= pairsKey.length) {
                    j = 0;
                }
                pairsName[i] ^= pairsKey[j];
            }
            JSONArray codeValueJsonArray = jo.optJSONArray(new String(pairsName, StandardCharsets.UTF_8));
            // A missing array (optJSONArray returns null) or an empty one just leaves pairs empty,
            // and parsing still succeeds.
            if (codeValueJsonArray != null && codeValueJsonArray.length() > 0) {
                for (int i = 0; i < codeValueJsonArray.length(); i++) {
                    JSONObject codeValueJsonObject = codeValueJsonArray.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, because optJSONObject
                    // returns null for them.
                    if (codeValueJsonObject != null) {
                        String codeId = codeValueJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{43, 61}), "");
                        // Entries without an id are dropped. The id is only checked and is not
                        // stored in the pair.
                        if (DebugFlags.isEmpty(codeId)) {
                            continue;
                        }
                        String codeKey = codeValueJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
                        String codeValue = codeValueJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");

                        // A pair is kept only when both key and value are non-empty, so
                        // ConfigData.pairs never holds empty strings. Its order follows the array
                        // order.
                        if(TextUtils.isEmpty(codeKey) || TextUtils.isEmpty(codeValue)) {
                            continue;
                        }
                        ConfigData.KeyValuePair pair = new ConfigData.KeyValuePair(codeKey, codeValue);

                        configData.pairs.add(pair);
                    }
                }
            }

            byte[] namesName = {};
            byte[] namesKey = {-90, 18};
            for (int i = 0, j = 0; i < namesName.length; i++, j++) {
                if (j >= namesKey.length) {
                    j = 0;
                }
                namesName[i] ^= namesKey[j];
            }
            // This follows the same pattern as the pairs block, using its own key bytes to name
            // the array.
            JSONArray settingArray = jo.optJSONArray(new String(namesName, StandardCharsets.UTF_8));
            if(settingArray != null && settingArray.length() > 0) {
                for (int i = 0; i < settingArray.length(); i++) {
                    JSONObject settingObj = settingArray.optJSONObject(i);
                    if (settingObj != null) {
                        byte[] fieldName = {};
                        byte[] fieldKey = {35, -73};
                        for (int k = 0, m = 0; k < fieldName.length; k++, m++) {
                            if (m >= fieldKey.length) {
                                m = 0;
                            }
                            fieldName[k] ^= fieldKey[m];
                        }
                        // optString with no fallback returns an empty string for a missing field,
                        // which the isEmpty check below filters out.
                        String name = settingObj.optString(new String(fieldName, StandardCharsets.UTF_8));
                        if(!TextUtils.isEmpty(name)) {
                            configData.names.add(name);
                        }
                    }
                }
            }

            // tag is set only on this success path, so callers should read it only after
            // parseStatus returned 1.
            tag = configData;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String prefix = AppConstants.getPrefix();
        byte[] path = {};
        byte[] key = {-11, -117};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        // The decoded suffix is appended directly to the prefix, with no separator added here.
        return prefix + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Both lists are final and created empty, so consumers can iterate them without null checks
     * even when the response lacked the arrays.
     */
    public static class ConfigData {
        @NonNull
        public final List<KeyValuePair> pairs = new ArrayList<>();

        @NonNull
        public final ArrayList<String> names = new ArrayList<>();

        public static class KeyValuePair {
            public String key;
            public String value;

            public KeyValuePair(String key, String value) {
                this.key = key;
                this.value = value;
            }
        }
    }

}
