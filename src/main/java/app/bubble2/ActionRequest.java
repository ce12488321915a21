/*
 * Builds a signed request that sends either a target id with a count or a free text, together with
 * an int type, and reads back a single integer from the reply. getUrl and getSecret supply the
 * endpoint and the encoded parameters. parseStatus turns the reply into status 1 on success or 2
 * otherwise, leaving the integer in tag.
 */
package app.bubble2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.media2.ResultCallback;

import app.share3.AppConstants;

import app.util.CryptoTables;

import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRequest extends ApiClient.BaseRequest {

    public String text;
    public String targetId;
    public int type;
    public int count;

    /**
     * The constructor sets signRequest after super(true), so every instance is signed; callback is
     * kept on the base-class field.
     */
    public ActionRequest(String text, String targetId, int type, int count, ResultCallback callback) {
        super(true);
        this.text = text;
        this.targetId = targetId;
        this.type = type;
        this.count = count;
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String jsonString) {
        // A null or empty body returns 2 before any parsing is tried.
        if (TextUtils.isEmpty(jsonString)) return 2;
        try {
            JSONObject jsonResp = new JSONObject(jsonString);
            int code = jsonResp.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-37, -87}));
            // optInt yields 0 when the key is absent or not numeric, so a missing code also fails
            // here with 2.
            if (code != 200) return 2;
            JSONObject data = jsonResp.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (data == null) return 2;

            // The integer is boxed into tag; a missing key gives 0 but still returns 1.
            tag = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            return 1;
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-95, -128});
            e.getMessage();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-12, 108});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramList = new HashMap<>();
        // A non-empty targetId selects this branch, and text is then not sent; a null or empty
        // targetId sends only text, which may itself be null.
        if (!TextUtils.isEmpty(targetId)) {
            paramList.put(xorDecode(new byte[]{}, new byte[]{-99, 112}), targetId);
            paramList.put(xorDecode(new byte[]{}, new byte[]{9, -93}), String.valueOf(count));
        } else {
            paramList.put(xorDecode(new byte[]{}, new byte[]{73, -32}), text);
        }

        return ViewHelper.putIntAndEncode(type, paramList, xorDecode(new byte[]{}, new byte[]{-74, -11}), paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        // k restarts at 0 whenever it reaches key.length, so a 2-byte key over 3 data bytes uses
        // key[0], key[1], key[0]; the caller's data array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
