/*
 * Sends a request built from a type string plus optional fields, and reports only whether the
 * reply holds 200 under a decoded key. One constructor supplies a type and an extra string, the
 * other a type, a count and a label. getSecret adds each optional field to the encoded parameters
 * only when it was set. On success, parseStatus stores Boolean true in the inherited tag and
 * returns 1; every other outcome returns 2.
 */
package net.dorrenex;

import android.text.TextUtils;

import app.widget.TextHelper;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueRequest extends ApiClient.BaseRequest {
    public String value;
    public String extra;
    public int count;
    public String label;


    /**
     * Leaves count at 0 and label null, so getSecret sends neither of them.
     */
    public KeyValueRequest(String type, String label,  ResultCallback listener) {
        super(false);
        this.value=type;
        this.extra=label;
        signRequest = true;
        callback = listener;
    }

    /**
     * Leaves extra null, so getSecret omits it; a count of 0 is omitted as well.
     */
    public KeyValueRequest(String type,int count, String visible,  ResultCallback listener) {
        super(false);
        this.value=type;
        this.count=count;
        this.label=visible;
        signRequest = true;
        callback = listener;
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) return 2;
        try {
            JSONObject data = new JSONObject(json);
            byte[] codeKey = {};
            byte[] mask = {(byte) 0xbb, (byte) 0xa2};
            // XOR-decode the status key with a repeating mask
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                // byte i is XORed with mask[i % 2] because j wraps at the mask end; for example,
                // byte 3 uses 0xa2.
                if (j >= mask.length) j = 0;
                codeKey[i] ^= mask[j];
            }
            // A missing field reads as 0 and fails the 200 check.
            if (data.optInt(new String(codeKey, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            // Success carries no payload beyond this Boolean flag.
            tag=true;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {(byte) 0x1a, (byte) 0x8d};
        // XOR-decode the path with a repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) j = 0;
            path[i] ^= mask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), value);
        if (!TextUtils.isEmpty(extra)) {
            hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), extra);
        }
        // Only -1 and positive counts are sent: 5 or -1 passes, while 0 (the default) and -2 are
        // dropped.
        if ((count >= -1) && (count != 0)) {
            String key = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            // The count goes to ViewHelper.appendAndPut together with an empty string, the map and
            // the decoded key.
            ViewHelper.appendAndPut(new StringBuilder(), count, "", hashMap, key);
        }
        if (!TextUtils.isEmpty(label)) {
            String key = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putAppendedInMap(new StringBuilder(), label, "", hashMap, key);
        }
        return (ParamEncoder.encode(hashMap));
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
