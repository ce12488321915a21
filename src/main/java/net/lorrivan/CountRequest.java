/*
 * Sends a signed request with a token and an integer mode, and reads back a single integer code.
 * getSecret builds the parameter key at run time, puts the token under it, lets
 * ViewHelper.appendAndPut work on the same map with the mode, and encodes the map with
 * ParamEncoder. parseStatus takes one nested object from the reply, and parseCount copies its code
 * field into a Result2, which is stored in the inherited tag.
 */
package net.lorrivan;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountRequest extends ApiClient.BaseRequest {
    public String token;
    public int mode;

    public CountRequest(String token, int mode, ResultCallback callback) {
        super(true);
        this.token = token;
        this.mode = mode;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    @Override
    public String getSecret() {
        Map<String, Object> p = new HashMap<>();
        // XOR-decode the parameter key
        byte[] key = {75, -101};
        // Each key byte is XORed with the mask byte at the same index; j goes back to 0 when it
        // passes the end of mask, so a shorter mask repeats. With two bytes in each array no wrap
        // happens here.
        byte[] mask = {34, -1};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) j = 0;
            key[i] ^= mask[j];
        }
        p.put(new String(key, StandardCharsets.UTF_8), token);
        // The map goes to appendAndPut after the token is put and before encoding, so anything it
        // adds to the map ends up in the encoded secret along with the token.
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", p, new String(new byte[]{}, StandardCharsets.UTF_8));
        return ParamEncoder.encode(p);
    }


    @Override
    public int parseStatus(String response) {
        // Null or empty replies give 2 without parsing.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject playerObj = json.optJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8));
            Result2 playerBean = parseCount(playerObj);
            if (playerBean != null) {
                tag = playerBean;
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and falls through to 2.
            e.printStackTrace();
        }
        return 2;
    }

    public final Result2 parseCount(JSONObject json) {
        if (json == null) return null;
        Result2 playerBean = new Result2();
        // optInt gives 0 when the field is missing, so a Result2 is returned for any non-null
        // object, even one with no code field.
        playerBean.code = json.optInt(new String(new byte[]{}, StandardCharsets.UTF_8));
        return playerBean;
    }

    public static class Result2 {
        public int code;
    }
}
