/*
 * Requests beam info for a user and turns the reply into a BeamInfo holding a level and an enabled
 * flag. getSecret builds the form body from uid, three int fields, the enabled flag and the
 * current UserManager token, with every key decoded through the tableL XorCodec. getUrl builds the
 * path with the inline two-byte XOR loop. On status 200, parseStatus sets tag to the new BeamInfo
 * and returns 1; anything else returns 2.
 */
package app.request3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeamInfoRequest extends ApiClient.BaseRequest {
    public int mode;
    public String uid;
    public boolean enabled;
    public int count;
    public int level;

    /**
     * Fields take shifted parameters: mode takes count, count takes level, and level takes enable.
     * The first boolean goes only to the BaseRequest constructor, and signRequest is switched on.
     */
    public BeamInfoRequest(boolean mode, String uid, int count, int level, int enable, boolean enabled, ResultCallback callback) {
        super(mode);
        this.uid = uid;
        this.mode = count;
        this.count = level;
        this.level = enable;
        this.enabled = enabled;
        this.signRequest = true;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }

        try {
            JSONObject respObj = new JSONObject(resp);
            byte[] array = new byte[]{111, 47, 125, 47, 105, 40};
            byte[] array2 = new byte[]{28, 91};
            XorCodec codec = CryptoTables.tableL;
            // The status field name is decoded from the six-byte array with the two-byte mask. A
            // missing or non-numeric status reads as 0 and fails.
            int code = respObj.optInt(codec.decode(array, array2));
            if (code == 200) {
                JSONObject data = respObj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                BeamInfo info = new BeamInfo();
                data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                String residueKey = codec.decode(new byte[]{}, new byte[]{});
                int residue = data.optInt(residueKey);
                info.level = residue;
                // enabled is true only when the field equals exactly 1, so 0, 2 or a missing field
                // all give false.
                info.enabled = data.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
                tag = info;
                // Once the status is 200, success needs no further check here, unlike the
                // Catalog-based requests.
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path
        byte[] encoded = {};
        byte[] mask = {-61, 32};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        byte[] encoded = {};
        XorCodec codec = CryptoTables.tableL;
        params.put(codec.decode(encoded, new byte[]{}), uid);
        String modeKey = codec.decode(new byte[]{}, new byte[]{});
        // Each int field goes through ViewHelper.appendAndPut with a fresh StringBuilder and an
        // empty string, under a key decoded just before the call.
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", params, modeKey);
        String countKey = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), count, "", params, countKey);
        String levelKey = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), level, "", params, levelKey);
        // The boolean is not stored as is; it selects one of two decoded string values for the
        // same key.
        params.put(codec.decode(new byte[]{}, new byte[]{}), enabled ? codec.decode(new byte[]{}, new byte[]{}) :
                codec.decode(new byte[]{}, new byte[]{}));
        // Appending "" makes a null token become the text "null" instead of a null map value.
        params.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken() + "");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Result object that parseStatus leaves in tag. level and enabled mirror the reply fields read
     * there.
     */
    public static class BeamInfo {
        public boolean enabled;
        public int level;
    }
}
