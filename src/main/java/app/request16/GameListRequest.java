/*
 * Requests the PK game list and turns the JSON reply into a GameListResult. The URL is
 * AppConstants.getBaseUrl plus a path produced by xorDecode, the secret is PaintFactory's default
 * parameters, and no header map is supplied. parseStatus checks the reply's status code and, on
 * 200, copies two string arrays from the data object into the items and extras lists of a new
 * GameListResult, which it then stores in the inherited tag field.
 */
package app.request16;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.chat3.PaintFactory;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK game list request
 */
public class GameListRequest extends ApiClient.BaseRequest {

    public GameListRequest(boolean async, ResultCallback callback) {
        super(async);
        this.customParse = true;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String response) {
        // An empty or null response fails at once, before any JSON parsing is attempted.
        if (TextUtils.isEmpty(response)) return 2;

        GameListResult result = new GameListResult();
        try {
            JSONObject json = new JSONObject(response);
            XorCodec codec = CryptoTables.codec;
            // optInt yields 0 when the decoded key is absent or not numeric, so a missing status
            // falls through to return 2 just like any code other than 200.
            if (json.optInt(codec.decode(new byte[]{(byte) 180, (byte) 174, (byte) 166, (byte) 174, (byte) 178, (byte) 169},new byte[]{(byte) 199,(byte) 218})) == 200) {
                JSONObject data = json.optJSONObject(codec.decode(new byte[]{},new byte[]{}));
                JSONArray pkTypes = data.optJSONArray(codec.decode(new byte[]{},new byte[]{}));
                // A missing or empty array leaves items empty; entries that are not strings are
                // converted by optString rather than skipped, so items keeps the array's order and
                // length.
                if (null != pkTypes && pkTypes.length() > 0) {
                    for (int i = 0; i < pkTypes.length(); i++) {
                        result.items.add(pkTypes.optString(i));
                    }
                }

                // Unlike the keys above, this one comes from the local xorDecode rather than the
                // shared codec.
                String normalList = xorDecode(new byte[]{},new byte[]{77, 16});
                JSONArray extras = data.optJSONArray(normalList);
                if (null != extras && extras.length() > 0) {
                    for (int i = 0; i < extras.length(); i++) {
                        result.extras.add(extras.optString(i));
                    }
                }
                // tag is written only on this path, so a failed parse never replaces a result
                // stored earlier.
                tag = result;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON is printed and reported as failure, leaving tag untouched.
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{},new byte[]{-116, 44});
    }

    @Override
    public String getSecret() {
        return PaintFactory.getDefaultParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // Decodes an obfuscated string by XOR-ing it in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        // i walks the data while j walks the key and wraps to 0 at its end; for 5 data bytes and a
        // 2-byte key the key indexes used are 0, 1, 0, 1, 0. The array passed in is overwritten in
        // place, then read as UTF-8.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Both lists start empty, so readers get empty lists rather than null when the reply lacked an
     * array.
     */
    public static class GameListResult {
        public List<String> items = new ArrayList<>();
        public List<String> extras = new ArrayList<>();
    }

}
