/*
 * An API request that carries a type string. getUrl appends a built path to the base URL, and
 * getSecret sends the type as the value of one named parameter. parseStatus reads the JSON reply:
 * it returns 1 on success and stores a result in tag, or returns 2. With TYPE_USER the whole reply
 * object goes into tag, and with TYPE_ROOM an integer read from a nested object goes in. The
 * constructor puts a NoOpCallback in place of a null callback, so the callback field is never
 * null.
 */
package app.gift.guide;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedRequest extends ApiClient.BaseRequest {

    /**
     * parseStatus compares type with ==, so a request matches only if it was built with this exact
     * String instance; an equal string made elsewhere matches neither constant.
     */
    public static final String TYPE_USER;

    public static final String TYPE_ROOM;

    public String type;

    // XOR-decode the obfuscated constants with a repeating key
    static {
        byte[] userData = new byte[]{};
        byte[] userKey = new byte[]{-18, 71};
        int userLength = userData.length;
        int userKeyLength = userKey.length;
        int i = 0;
        int k = 0;
        // k wraps to 0 at the key length, so with the two-byte key, byte i is combined with key[i
        // % 2]; byte 3, for example, uses key[1].
        while (i < userLength) {
            if (k >= userKeyLength) {
                k = 0;
            }
            userData[i] ^= userKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TYPE_USER = new String(userData, charset);
        byte[] roomData = new byte[]{};
        byte[] roomKey = new byte[]{50, -61};
        int roomLength = roomData.length;
        int roomKeyLength = roomKey.length;
        int j = 0;
        int m = 0;
        while (j < roomLength) {
            if (m >= roomKeyLength) {
                m = 0;
            }
            roomData[j] ^= roomKey[m];
            j++;
            m++;
        }
        Charset roomCharset = StandardCharsets.UTF_8;
        TYPE_ROOM = new String(roomData, roomCharset);
    }

    @Override
    public String getUrl() {
        // The decoded path is appended directly after the base URL with no separator added here.
        StringBuilder sb = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = new byte[]{};
        byte[] key = new byte[]{91, -46};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return sb.append(new String(path, charset)).toString();
    }

    public TypedRequest(String type, ResultCallback callback) {
        super(true);
        this.type = type;
        this.callback = callback == null ? new NoOpCallback(this) : callback;
    }

    @Override
    public String getSecret() {
        // The map holds one entry: the decoded parameter name maps to this.type.
        HashMap<String, String> map = new HashMap<>();
        byte[] name = new byte[]{};
        byte[] key = new byte[]{-43, -20};
        int length = name.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            name[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        map.put(new String(name, charset), this.type);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body returns 2 without any JSON parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject sb = new JSONObject(str);
            XorCodec codec = CryptoTables.tableL;
            // Only a status field equal to 200 counts. optInt returns 0 for a missing or
            // non-numeric field, which leads to 2.
            if (sb.optInt(
                    codec.decode(
                            new byte[]{},
                            new byte[]{66, 120}
                    )) == 200) {
                // A 200 reply whose type matches neither constant also falls through to 2.
                if (this.type == TYPE_USER) {
                    this.tag = sb;
                    return 1;
                } else if (this.type == TYPE_ROOM) {
                    JSONObject optJSONObject = sb.optJSONObject(
                            codec.decode(
                                    new byte[]{},
                                    new byte[]{}
                            )
                    );
                    codec.decode(new byte[]{}, new byte[]{});
                    int keyTypeD = BonusFilter.guideMode;
                    // If the nested object is absent, tag keeps its old value but the method still
                    // returns 1. A missing inner field stores 0.
                    if (optJSONObject != null) {
                        this.tag = optJSONObject.optInt(
                                codec.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                0
                        );
                    }
                    return 1;
                }
            }
        } catch (JSONException e) {
            // A malformed body is logged and ends at the final return 2.
            e.printStackTrace();
        }
        return 2;
    }
}
