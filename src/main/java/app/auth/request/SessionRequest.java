/*
 * Builds a signed session request from an account, a mode and a token. The constructor logs and
 * stores the three values and turns signing on. getSecret packs them, together with the current
 * user's token, into one encoded parameter string. parseStatus turns the server's reply into 1 for
 * success or 2 for failure. getUrl adds a key-decoded path to the base URL from AppConstants. The
 * callback set in the constructor is an inherited field and is not called in this class.
 */
package app.auth.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ParamHelper;
import app.rendabex.TeamPkControl;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends ApiClient.BaseRequest {

    public String account;
    public String token;
    public int mode = 0;

    public SessionRequest(String account, int mode, String token, ResultCallback callback) {
        super(true);
        XorCodec codec = CryptoTables.codec;
        TeamPkControl.log(codec.decode(new byte[]{}, new byte[]{}) + account + codec.decode(new byte[]{}, new byte[]{}) + mode + codec.decode(new byte[]{}, new byte[]{}) + token);
        this.account = account;
        this.mode = mode;
        this.token = token;
        // This inherited flag is set on every instance built through this constructor.
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathKey = {87, 102};
        int index = 0;
        int keyIndex = 0;
        // XOR-decode the masked text in place, cycling through the key
        while (index < path.length) {
            // The key index wraps to 0 at the end of the key, so with a two-byte key the bytes are
            // XORed with key[0], key[1], key[0], and so on.
            if (keyIndex >= pathKey.length) {
                keyIndex = 0;
            }
            path[index] ^= pathKey[keyIndex];
            index++;
            keyIndex++;
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // There are no extra headers, and callers get null rather than an empty map.
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;

        params.put(codec.decode(new byte[]{}, new byte[]{}), account);

        params.put(codec.decode(new byte[]{}, new byte[]{}), token);

        String key = codec.decode(new byte[]{}, new byte[]{});
        // The mode is not put into the map directly. It goes to ParamHelper along with the map and
        // a decoded key.
        ParamHelper.putAppended(new StringBuilder(), mode, "", params, key);
        // Joining with "" always produces a String, so a null token becomes the text "null".
        params.put(codec.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.getToken());

        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String result) {
        byte[] prefix = {};
        byte[] prefixKey = {28, -75};
        int index = 0;
        int keyIndex = 0;
        // XOR-decode the masked text in place, cycling through the key
        while (index < prefix.length) {
            if (keyIndex >= prefixKey.length) {
                keyIndex = 0;
            }
            prefix[index] ^= prefixKey[keyIndex];
            index++;
            keyIndex++;
        }
        TeamPkControl.log(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(result).toString());
        // A null or empty reply counts as failure (2) and is not parsed.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(result);
            byte[] name = {};
            byte[] nameKey = {-46, 76};
            int nameIndex = 0;
            int nameKeyIndex = 0;
            while (nameIndex < name.length) {
                if (nameKeyIndex >= nameKey.length) {
                    nameKeyIndex = 0;
                }
                name[nameIndex] ^= nameKey[nameKeyIndex];
                nameIndex++;
                nameKeyIndex++;
            }
            // optInt gives 0 when the field is missing or not numeric, so such replies map to 2.
            // Only exactly 200 gives 1: 200 gives 1, and 500 gives 2.
            int errCode = object.optInt(new String(name, StandardCharsets.UTF_8));
            return errCode == 200 ? 1 : 2;
        } catch (JSONException e) {
            // Malformed JSON is logged here and then falls through to the failure result below.
            e.printStackTrace();
        }
        return 2;
    }
}
