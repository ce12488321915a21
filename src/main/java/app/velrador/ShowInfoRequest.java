/*
 * Network request whose response body is parsed into a BannerConfig stored in the inherited tag
 * field. parseStatus returns 1 once a code of 200 and a data object are present. It returns 2 for
 * an empty body, any other code, no data object or malformed JSON. The URL is the shared base URL
 * plus a decoded path, headers are an empty map, and getSecret delegates to ViewUtils.buildParams
 * with the user manager and an empty map. The caller's callback is the only constructor argument.
 */
package app.velrador;

import android.text.TextUtils;

import app.banner4.BannerConfig;
import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowInfoRequest extends ApiClient.BaseRequest {
    /**
     * Log tag, decoded once at class load.
     */
    public static final String TAG;

    static {
        // XOR-decode with a repeating key
        byte[] bytes = {};
        byte[] key = {-27, -73};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public ShowInfoRequest(ResultCallback result) {
        super(true);
        this.callback = result;
    }

    @Override
    public int parseStatus(String str) {
        // The raw body is logged first, whatever its content.
        FileLogger.logEvent(TAG, new StringBuilder().append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).append(str).toString());
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(str);
            // A missing or non-numeric code reads as 0 and so fails.
            if (json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (data == null) {
                return 2;
            }
            // The whole data object goes to BannerConfig with no fields checked here, so
            // BannerConfig's own parsing decides what a partial object yields.
            BannerConfig infoData = new BannerConfig(data);
            this.tag = infoData;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        // XOR-decode with a repeating key
        byte[] path = {};
        byte[] key = {85, 84};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Fresh empty map each call; this request adds no headers of its own.
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        HashMap Params = new HashMap<>();
        // XOR-decode with a repeating key
        byte[] bytes = {};
        byte[] key = {3, 67};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }

        return ViewUtils.buildParams(UserManager.instance, Params, new String(bytes, StandardCharsets.UTF_8), Params);
    }
}
