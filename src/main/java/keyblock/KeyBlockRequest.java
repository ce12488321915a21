/*
 * Signed request that submits a target name with a reason and reads back the created entry.
 * getSecret encodes both strings under two keys, and getUrl appends a path to the base URL.
 * parseStatus returns 1 only when the status is 200, a nested object exists and the field read
 * into name is non-empty; it then stores a KeyBlockItem in tag. Every other case, including bad
 * JSON, returns 2 and leaves tag untouched.
 */
package keyblock;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBlockRequest extends ApiClient.BaseRequest {
    public String reason;
    public String targetName;

    public KeyBlockRequest(String str, String str2, ResultCallback resultCallback) {
        super(false);
        this.targetName = str;
        this.reason = str2;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // An absent or non-numeric status reads as 0 here, so the reply fails at once.
            if (jSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{77,95})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (optJSONObject != null) {
                String optString = optJSONObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                String optString2 = optJSONObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // level reads as 0 when the field is absent.
                int optInt = optJSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // An empty name means there is no usable entry, so the reply fails even though the
                // status was 200.
                if (TextUtils.isEmpty(optString)) {
                    return 2;
                }
                KeyBlockItem keyBlockItem = new KeyBlockItem();
                keyBlockItem.name = optString;
                keyBlockItem.description = optString2;
                keyBlockItem.level = optInt;
                // Unlike the list request, each success here also sets tag, so a handler can read
                // the item directly.
                this.tag = keyBlockItem;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // The path is stored XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {41, 80};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        byte[] targetKey = {};
        byte[] targetMask = {85, -41};
        for (int i = 0, j = 0; i < targetKey.length; i++, j++) {
            if (j >= targetMask.length) {
                j = 0;
            }
            targetKey[i] ^= targetMask[j];
        }
        map.put(new String(targetKey, StandardCharsets.UTF_8), this.targetName);
        byte[] reasonKey = {};
        byte[] reasonMask = {-22, 32};
        for (int i = 0, j = 0; i < reasonKey.length; i++, j++) {
            if (j >= reasonMask.length) {
                j = 0;
            }
            reasonKey[i] ^= reasonMask[j];
        }
        // A null reason is stored as a null map value and passed to ParamEncoder as such.
        map.put(new String(reasonKey, StandardCharsets.UTF_8), this.reason);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
