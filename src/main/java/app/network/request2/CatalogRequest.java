package app.network.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

import app.ranking.Bundle2;
import app.ranking.Inventory;

/**
 * Loads the card catalog of one tarot (its id and name) for the tarot settings dialog; the reply
 * holds up to three card inventories, handed on as a Bundle2.
 */
public class CatalogRequest extends ApiClient.BaseRequest {
    public String tarotId, tarotName;

    public CatalogRequest(String tarotId, String tarotName, ResultCallback resultCallback) {
        super(true);
        this.tarotId = tarotId;
        this.tarotName = tarotName;
        callback = resultCallback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rsp);
            int code = obj.optInt(xorDecode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                JSONObject data = obj.optJSONObject(xorDecode(new byte[]{}, new byte[]{}));
                if (data == null) {
                    return 2;
                }
                Bundle2 config = new Bundle2();
                config.primary = Inventory.parse(data.optJSONObject(xorDecode(new byte[]{}, new byte[]{})));
                config.secondary = Inventory.parse(data.optJSONObject(xorDecode(new byte[]{}, new byte[]{})));
                config.tertiary = Inventory.parse(data.optJSONObject(xorDecode(new byte[]{}, new byte[]{})));
                tag = config;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put(xorDecode(new byte[]{}, new byte[]{}), tarotId);
        map.put(xorDecode(new byte[]{}, new byte[]{}), tarotName);
        return ParamEncoder.encode(map);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
