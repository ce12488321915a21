/*
 * Fetches a list of labels from the API. The constructor stores a token and a listener, and getUrl
 * and getSecret build the address and the encoded parameter string. parseStatus turns the reply
 * into CallbackLabel entries, which it leaves in the inherited tag field, and returns 1 for
 * success or 2 for any failure. Keys and the path are kept as byte arrays and decoded at run time,
 * either through CryptoTables.codec or by a XOR loop.
 */
package net.dorrenex;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import app.model8.CallbackLabel;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {

    public String value;

    /**
     * Keeps the token for getSecret, sets the inherited signRequest flag and hands the listener to
     * the inherited callback field.
     */
    public ItemListRequest(String token, ResultCallback listener) {
        super(false);
        value = token;
        signRequest = true;
        callback = listener;
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) return 2;
        try {
            JSONObject data = new JSONObject(json);
            // Any value other than 200 under this key fails with 2, including a missing one, which
            // optInt reads as 0.
            if (data.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{(byte) 0x40, (byte) 0x3d})) != 200) {
                return 2;
            }
            data = data.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            if (data != null) {
                JSONArray list = data.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                    // A missing or empty array also ends in 2, so success needs at least one item.
                    if (list != null && list.length() > 0) {
                        ArrayList<CallbackLabel> mList = new ArrayList<CallbackLabel>();
                        JSONObject item;
                        int mSize = list.length();
                        for (int i = 0; i < mSize; i++) {
                            CallbackLabel info = new CallbackLabel();
                            item = list.optJSONObject(i);
                            info.text = item.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{(byte) 0xde, (byte) 0x06}));
                            // the remaining values are read but not kept
                            item.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                            item.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                            item.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                            item.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                            mList.add(info);
                        }
                        // The list is published through tag only after every item has been read.
                        tag = mList;
                        return 1;
                    }
            }
        } catch (JSONException e) {
            // A malformed reply is logged and falls through to the failure result of 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {(byte) 0x1f, (byte) 0x1d};
        // XOR-decode the path with a repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            // j wraps to 0 at the end of the mask, so with this two-byte mask byte i is XORed with
            // mask[i % 2]; for example, byte 2 uses 0x1f.
            if (j >= mask.length) j = 0;
            path[i] ^= mask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        // The current user token is read from UserManager each time the parameters are built,
        // alongside the token given to the constructor.
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), value);
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        return (ParamEncoder.encode(hashMap));
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
