/*
 * Requests a list of entries for a name, optionally narrowed by an extra value, and turns the JSON
 * reply into an AnchorSearchRequest.SearchResult stored in tag. parseStatus returns 1 only when
 * the reply parses, its status field is the integer 200 and a data object is present. Every other
 * outcome returns 2, including any exception during parsing. Each array element goes through
 * ConfigEntry.fromJson, and elements it rejects are dropped. Unlike AnchorSearchRequest, this
 * class discards the page title when no entries survive.
 */
package app.anchor2;

import android.text.TextUtils;

import app.media2.ResultCallback;

import app.crypto.Strings;

import app.async.pool.ParamEncoder;

import app.json.parser.ConfigEntry;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorDetailRequest extends ApiClient.BaseRequest {

    public String name;
    public String extra;

    public AnchorDetailRequest(String name, String extra, ResultCallback callback) {
        super(true);
        signRequest = true;
        this.callback = callback;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public int parseStatus(String result) {
        // A null or empty reply fails fast with 2, without building a JSONObject.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            // optInt yields 0 when the status field is missing or not numeric, so such replies
            // fall through to 2.
            if (json.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{(byte) 0xcf, 0x7a})) == 200) {
                JSONObject dataObj = json.optJSONObject(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                if (dataObj != null) {
                    ArrayList<ConfigEntry> entries = new ArrayList<>();
                    // getJSONArray throws when the array is missing, and the catch below turns
                    // that into 2. A missing data object gives null instead and also ends at 2.
                    JSONArray anchors = dataObj.getJSONArray(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                    int count = anchors.length();
                    for (int i = 0; i < count; i++) {
                        // optJSONObject returns null for elements that are not objects. Any
                        // element for which fromJson returns null is skipped, so entries.size()
                        // can be smaller than count.
                        JSONObject item = anchors.optJSONObject(i);
                        ConfigEntry entry = ConfigEntry.fromJson(item);
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                    // Fixed-length XOR decode of the title key
                    byte[] titleBytes = {};
                    byte[] titleKey = {(byte) 0xe3, 0x5c};
                    int j = 0;
                    int k = 0;
                    while (j < 9) {
                        if (k >= 2) {
                            k = 0;
                        }
                        titleBytes[j] ^= titleKey[k];
                        j++;
                        k++;
                    }
                    String title = dataObj.optString(new String(titleBytes, StandardCharsets.UTF_8));
                    // The title is kept only if at least one entry was parsed. With zero entries,
                    // pageTitle is null even when the reply carried one.
                    if (entries.size() == 0) {
                        title = null;
                    }
                    AnchorSearchRequest.SearchResult result2 = new AnchorSearchRequest.SearchResult();
                    result2.anchors = entries;
                    result2.pageTitle = title;
                    // The parsed result is handed back through tag, which is written only on this
                    // success path. On a 2 result, tag keeps whatever it held before.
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
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{0x71, (byte) 0xb8});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(xor(new byte[]{}, new byte[]{(byte) 0xd6, 0x73}), name);
        // Null and empty extra both omit the parameter entirely, while name is always put.
        if (!TextUtils.isEmpty(extra)) {
            params.put(xor(new byte[]{}, new byte[]{0x08, 0x48}), extra);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        // The key index k wraps to 0 at keyLength. A 2-byte key over 4 data bytes is applied as
        // key[0], key[1], key[0], key[1].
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
