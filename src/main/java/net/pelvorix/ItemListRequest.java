/*
 * Builds a signed API request that sends a token as an encoded parameter and parses the reply into
 * a list of GameTab items plus a total. parseStatus succeeds, returning 1 and storing an
 * ItemListResult in tag, only when the code field is 200 and a data object is present. Every other
 * reply returns 2.
 */
package net.pelvorix;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import studiodata.GameTab;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {

    public String token;

    public ItemListRequest(String token, ResultCallback cb) {
        super(true);
        this.token = token;
        this.callback = cb;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(r);
            // A missing code reads as 0 and so counts as failure.
            int code = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-8, -15}));
            JSONObject dataJson = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (code == 200 && dataJson != null) {
                JSONArray itemsArray = dataJson.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                ItemListResult result = new ItemListResult();
                // A missing or empty array still succeeds, with an empty item list.
                if (itemsArray != null && itemsArray.length() > 0) {
                    for (int i = 0; i < itemsArray.length(); i++) {
                        GameTab item = GameTab.fromJson(itemsArray.optJSONObject(i));
                        // Items that GameTab.fromJson returns as null are dropped, so the list can
                        // be shorter than the array.
                        if (item != null) {
                            result.items.add(item);
                        }
                    }
                }
                byte[] totalName = {};
                byte[] totalMask = {56, 33};
                for (int i = 0, j = 0; i < totalName.length; i++, j++) {
                    if (j >= totalMask.length) {
                        j = 0;
                    }
                    totalName[i] ^= totalMask[j];
                }
                // total is read from the reply, not counted from items, and is 0 when absent.
                result.total = dataJson.optInt(new String(totalName, StandardCharsets.UTF_8));
                this.tag = result;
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
        byte[] pathName = {};
        byte[] pathMask = {50, 91};
        for (int i = 0, j = 0; i < pathName.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathName[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathName, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are sent.
        return null;
    }

    @Override
    public String getSecret() {
        // The token goes in under a name built by cycling XOR, and the encoded parameter map
        // becomes the secret string.
        HashMap params = new HashMap<>();
        byte[] tokenName = {};
        byte[] tokenMask = {63, -84};
        for (int i = 0, j = 0; i < tokenName.length; i++, j++) {
            if (j >= tokenMask.length) {
                j = 0;
            }
            tokenName[i] ^= tokenMask[j];
        }
        params.put(new String(tokenName, StandardCharsets.UTF_8), this.token);
        return ParamEncoder.encode(params);
    }

    public static class ItemListResult {
        public List<GameTab> items = new ArrayList<>();
        public int total;
    }
}
