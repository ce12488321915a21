/*
 * Fetches switch settings for a mixed list of keys and turns the JSON reply into a TipJsonCache.
 * The constructor splits the list: Integer keys go into keysArray, and String keys only set a flag
 * and add one marker. getSecret signs that array together with the user, app key, page size and
 * type code. parseStatus applies the same split to the reply and leaves the filled cache in tag.
 */
package app.chat.tip;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the switch settings for the given keys and parses the response
 * into a TipJsonCache.  String keys and integer keys are stored in separate
 * containers of the cache.
 */
public class SwitchFetchRequest extends ApiClient.BaseRequest {
    public List<Object> keys;
    public boolean hasStringKeys = false;
    public boolean hasIntKeys = false;
    public int typeCode = 1;
    public String userId;
    public boolean isGroupFlag;
    public String appKey;
    public int pageSize;
    public JSONArray keysArray;

    /**
     * Example: keys ["a", 5, 7] with group true give keysArray [5, 7, 2] and set both flags. Keys
     * [5] give [5] with only hasIntKeys set. The 2 or 1 marker is added once, however many String
     * keys there are. Any non-Integer key counts as a String key here.
     */
    public SwitchFetchRequest(final int type, final String user, final boolean group, final String appId, final int size, final List<Object> lookupKeys, final ResultCallback cb) {
        super(true);
        this.typeCode = type;
        this.userId = user;
        this.isGroupFlag = group;
        this.keys = lookupKeys;
        this.appKey = appId;
        this.pageSize = size;
        this.keysArray = new JSONArray();
        for (int i = 0; i < lookupKeys.size(); ++i) {
            if (lookupKeys.get(i) instanceof Integer) {
                this.keysArray.put(lookupKeys.get(i));
                this.hasIntKeys = true;
            } else {
                this.hasStringKeys = true;
            }
        }
        if (hasStringKeys) {
            this.keysArray.put(isGroupFlag ? 2 : 1);
        }
        this.signRequest = true;
        // A null callback is replaced by a NoOpCallback, so callback is set either way.
        if (cb != null) {
            this.callback = cb;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(final String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return 2;
        }
        try {
            final JSONObject root = new JSONObject(jsonText);
            byte[] enc5 = new byte[]{(byte) 229, (byte) 206, (byte) 247, (byte) 206, (byte) 227, (byte) 201};
            byte[] key5 = new byte[]{(byte) 150, (byte) 186};
            XorCodec xor = CryptoTables.tableL;
            final int code = root.optInt(xor.xorBytes(enc5, key5));
            if (code == 200) {
                JSONObject dataObj = root.optJSONObject(xor.xorBytes(new byte[]{}, new byte[]{}));
                TipJsonCache cache = new TipJsonCache();
                if (hasStringKeys) {
                    // String keys are read from one of two nested objects, chosen by the same
                    // isGroupFlag that picked the 2 or 1 marker.
                    JSONObject namedObj = dataObj.optJSONObject(isGroupFlag ? xor.xorBytes(new byte[]{}, new byte[]{}) : xor.xorBytes(new byte[]{}, new byte[]{}));
                    if (namedObj == null) {
                        return 2;
                    }
                    for (int i = 0; i < this.keys.size(); ++i) {
                        if (this.keys.get(i) instanceof String) {
                            final String key = String.valueOf(this.keys.get(i));
                            final JSONObject entry = namedObj.optJSONObject(key);
                            // For a key absent from the reply, optJSONObject gives null and that
                            // null is stored; SwitchManager skips null values when merging.
                            cache.cacheByName.put(key, entry);
                        }
                    }
                }
                if (hasIntKeys) {
                    for (int i = 0; i < this.keys.size(); ++i) {
                        if (this.keys.get(i) instanceof Integer) {
                            // Integer keys are looked up by their decimal text, so key 51 reads
                            // data field "51", and the text is turned back into an Integer.
                            final String key = String.valueOf(this.keys.get(i));
                            final JSONObject entry = dataObj.optJSONObject(key);
                            cache.cacheById.put(Integer.valueOf(key), entry);
                        }
                    }
                }
                tag = cache;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] enc1 = {};
        byte[] key1 = {(byte) 93, (byte) 44};
        // Each byte is XORed with the key byte at its position modulo the key length, and the
        // decoded path is appended to the base URL.
        for (int i = 0, k = 0; i < enc1.length; i++, k++) {
            if (k >= key1.length) {
                k = 0;
            }
            enc1[i] ^= key1[k];
        }
        return AppConstants.getBaseUrl() + new String(enc1, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Adds a fresh random UUID, so the encoded value differs on every call, even for identical
        // requests.
        Map<String, String> map = new HashMap<>();
        XorCodec xor = CryptoTables.tableL;
        map.put(xor.xorBytes(new byte[]{}, new byte[]{}), userId);
        map.put(xor.xorBytes(new byte[]{}, new byte[]{}), keysArray.toString());
        map.put(xor.xorBytes(new byte[]{}, new byte[]{}), appKey);
        map.put(xor.xorBytes(new byte[]{}, new byte[]{}), pageSize + "");
        map.put(xor.xorBytes(new byte[]{}, new byte[]{}), UUID.randomUUID().toString());
        map.put(xor.xorBytes(new byte[]{}, new byte[]{}), typeCode + "");
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
