/*
 * Requests a list that needs no caller input and parses the reply into an AnchorListResult of
 * KeyValuePair entries stored in tag. The request body comes wholly from PaintFactory.buildParams.
 * parseStatus returns 1 only for a parsed reply whose status field equals 200 and that holds a
 * data object. Every other case, including exceptions, returns 2.
 */
package app.anchor2;

import android.text.TextUtils;

import app.json.parser.KeyValuePair;

import app.media2.ResultCallback;

import app.crypto.Strings;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat3.PaintFactory;

public class AnchorListRequest extends ApiClient.BaseRequest {

    /**
     * anchors holds only the elements KeyValuePair.fromJson accepted, in the order they appear in
     * the reply array.
     */
    public static class AnchorListResult {
        public List<KeyValuePair> anchors;
    }

    public AnchorListRequest(ResultCallback callback) {
        super(true);
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 for a missing or non-numeric status field, so only an explicit 200
            // counts as success.
            if (json.optInt(Strings.tableL.decode(new byte[]{(byte) 0xc7, 0x0d, (byte) 0xd5, 0x0d, (byte) 0xc1, 0x0a}, new byte[]{(byte) 0xb4, 0x79})) == 200) {
                JSONObject dataObj = json.optJSONObject(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                if (dataObj != null) {
                    ArrayList<KeyValuePair> entries = new ArrayList<>();
                    // A missing array makes getJSONArray throw, which the catch turns into 2.
                    JSONArray anchors = dataObj.getJSONArray(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                    int count = anchors.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject item = anchors.optJSONObject(i);
                        KeyValuePair entry = KeyValuePair.fromJson(item);
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                    AnchorListResult result2 = new AnchorListResult();
                    result2.anchors = entries;
                    // tag is set only on success, so a failed parse leaves its earlier value
                    // untouched.
                    tag = result2;
                    return 1;
                }
            }
        } catch (Exception ignored) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{(byte) 0x23, (byte) 0x65});
    }

    @Override
    public String getSecret() {
        // The request adds no fields of its own; the whole signed body is whatever buildParams
        // produces.
        return PaintFactory.buildParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        // k resets to 0 when it reaches keyLength, so a short key repeats across longer data. An
        // empty key with non-empty data throws on key[0].
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
