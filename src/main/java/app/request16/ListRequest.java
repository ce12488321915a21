/*
 * Signed request that sends account ID, device ID and secret as headers rather than form
 * parameters, so getSecret returns null, to a path under the base URL. parseStatus checks one
 * status field for 200. It then turns each object in one JSON array into an
 * ItemListRequest.ItemInfo, skips entries that fromJson returns as null, stores the list in tag
 * and returns 1. Any other status, an empty body or malformed JSON returns 2 and leaves tag
 * unchanged.
 */
package app.request16;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends BaseRequest {
    public String accountId;
    public String secret;
    public String deviceId;

    /**
     * Arguments come in the order account, device, secret. The constructor passes true to the base
     * constructor and turns signing on.
     */
    public ListRequest(String accountId, String deviceId, String secret, ResultCallback callback) {
        super(true);
        this.accountId = accountId;
        this.secret = secret;
        this.deviceId = deviceId;
        this.signRequest = true;
        this.callback = callback;
        return;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(response);
            byte[] statusBytes = {-127, 117, -109, 117, -121, 114};
            byte[] statusKey = {-14, 1};
            // XOR the bytes with the repeating key
            for (int i = 0, k = 0; i < statusBytes.length; i++, k++) {
                if (k >= statusKey.length) {
                    k = 0;
                }
                statusBytes[i] ^= statusKey[k];
            }
            // A missing status reads as 0 and fails here, before any array parsing.
            if (object.optInt(new String(statusBytes, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] arrayBytes = {};
            byte[] arrayKey = {66, -116};
            for (int i = 0, k = 0; i < arrayBytes.length; i++, k++) {
                if (k >= arrayKey.length) {
                    k = 0;
                }
                arrayBytes[i] ^= arrayKey[k];
            }
            JSONArray array = object.optJSONArray(new String(arrayBytes, StandardCharsets.UTF_8));
            // The raw ArrayList holds only non-null ItemInfo objects. If the array field is
            // absent, the list stays empty and the call still returns 1.
            ArrayList items = new ArrayList();
            if (array != null) {
                int i = 0;
                while (i < array.length()) {
                    ItemListRequest.ItemInfo item = ItemListRequest.ItemInfo.fromJson(array.optJSONObject(i));
                    if (item != null) {
                        items.add(item);
                    }
                    i += 1;
                }
            }

            // tag is set only on success, so reading it after a failure gives whatever it held
            // before.
            this.tag = items;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathKey = {-52, 75};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The three header values come straight from the fields, so a null field is put as a null
        // value.
        HashMap<String, String> headers = new HashMap<>();
        XorCodec decoder = CryptoTables.decoder;
        headers.put(decoder.decode(new byte[]{}, new byte[]{}), this.accountId);
        headers.put(decoder.decode(new byte[]{}, new byte[]{}), this.deviceId);
        headers.put(decoder.decode(new byte[]{}, new byte[]{}), this.secret);
        return headers;
    }
}
