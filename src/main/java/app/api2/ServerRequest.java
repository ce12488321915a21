/*
 * Builds a request to a path under the configured base URL, with the app and device identifiers
 * sent as headers. It parses the JSON reply into a ServerResponse and stores that in the inherited
 * tag field. parseStatus returns 1 after a full parse, and 2 for an empty body or any exception.
 * It sets tag only on success, and the request supplies no secret.
 */
package app.api2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.crypto.XorCodec;

import app.model14.KeyValue;
import app.model14.Tag;

import app.media2.ResultCallback;

import app.share3.AppConstants;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRequest extends ApiClient.BaseRequest {
    public String appId;
    public String deviceId;

    public ServerRequest(ResultCallback resultCallback, String appId, String deviceId) {
        super(true);
        this.appId = appId;
        this.deviceId = deviceId;
        // callback is the inherited field that receives this request's result.
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        // The path is appended directly to the base URL with no separator added here.
        return AppConstants.getBaseUrl() + byteArrayToString(xor(new byte[]{}, new byte[]{-53, -104}));
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so callers can change it without affecting later
        // requests.
        Map<String, String> headers = new HashMap();
        headers.put(byteArrayToString(xor(new byte[]{}, new byte[]{33, 98})), this.appId);
        headers.put(byteArrayToString(xor(new byte[]{}, new byte[]{-77, -115})), this.deviceId);
        return headers;
    }

    /**
     * Holds only the fields parseStatus keeps from the reply. level defaults to 1, and items and
     * details stay null when their arrays are empty.
     */
    public static class ServerResponse {
        public List<KeyValue> details;
        public boolean forceUpdate;
        public List<Tag> items;
        public int level = 1;
        public int maxVersion;
        public int minVersion;
        public int retryCount;
        public int status;
        public long updateTime;
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body fails with 2 before any parsing, leaving tag unchanged.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        ServerResponse serverResponse = new ServerResponse();
        try {
            JSONObject jSONObject = new JSONObject(str);
            XorCodec codec = CryptoTables.tableI;
            // getJSONObject throws when the wrapper object is missing, and the catch turns that
            // into 2. Most inner reads use opt methods, which return 0 or an empty string instead
            // of throwing.
            JSONObject optJSONObject = jSONObject.getJSONObject(codec.decode(new byte[]{}, new byte[]{-43, -99}));
            serverResponse.status = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            serverResponse.updateTime = optJSONObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
            serverResponse.minVersion = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            serverResponse.maxVersion = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            serverResponse.retryCount = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // Only an exact 1 sets forceUpdate. A 0, a 2 or a missing key all leave it false.
            boolean isForced = false;
            if (optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1) {
                isForced = true;
            }
            serverResponse.forceUpdate = isForced;
            // Unlike the opt reads, getDouble throws when this key is missing or not numeric, so
            // such a reply fails with 2 even though the value is discarded.
            optJSONObject.getDouble(codec.decode(new byte[]{}, new byte[]{}));
            serverResponse.level = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            // getJSONArray throws when the key is absent, so this array must be present for the
            // parse to succeed. An empty array leaves items null.
            JSONArray jSONArray = optJSONObject.getJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            if (!(jSONArray == null || jSONArray.length() == 0)) {
                List arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Each element must be a JSON object, or getJSONObject throws and the whole
                    // parse fails. Only size and name are kept on each Tag.
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    Tag tag = new Tag();
                    jSONObject2.optInt(codec.decode(new byte[]{91, -116}, new byte[]{50, -24}));
                    tag.size = jSONObject2.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    jSONObject2.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    jSONObject2.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    jSONObject2.optString(codec.decode(new byte[]{}, new byte[]{}));
                    tag.name = jSONObject2.optString(codec.decode(new byte[]{}, new byte[]{}));
                    arrayList.add(tag);
                }
                serverResponse.items = arrayList;
            }
            // This second array is also required. Each element becomes a KeyValue whose missing
            // key or value reads as an empty string through optString.
            JSONArray jSONArray2 = optJSONObject.getJSONArray(byteArrayToString(xor(new byte[]{}, new byte[]{126, -35})));
            if (!(jSONArray2 == null || jSONArray2.length() == 0)) {
                List arrayList2 = new ArrayList();
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                    KeyValue keyValue = new KeyValue();
                    keyValue.key = jSONObject3.optString(byteArrayToString(xor(new byte[]{}, new byte[]{90, 114})));
                    keyValue.value = jSONObject3.optString(byteArrayToString(xor(new byte[]{}, new byte[]{-68, 121})));
                    arrayList2.add(keyValue);
                }
                serverResponse.details = arrayList2;
            }
            // tag is assigned only after both arrays parse, so a failure part-way through leaves
            // any earlier tag in place.
            this.tag = serverResponse;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    // XORs the data in place with the key, repeating the key as needed.
    private static byte[] xor(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return data;
    }

    private static String byteArrayToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
