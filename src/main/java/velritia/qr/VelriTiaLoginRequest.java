/*
 * Describes the signed API request that completes a PC game QR login. The overridden methods
 * supply the URL, a secret built from the token and request type, and a status parsed from the
 * reply body: 1 for success, 2 otherwise. errorMessage turns a failure body into a user-facing
 * string.
 */
package velritia.qr;

import android.text.TextUtils;

import app.params.ViewHelper;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VelriTiaLoginRequest extends ApiClient.BaseRequest {
    public final int requestType;
    public final String token;
    
    public VelriTiaLoginRequest(int requestType, String token, ResultCallback cb) {
        super(true);
        this.requestType = requestType;
        this.token = token;
        this.callback = cb;
        // The request is flagged for signing and keeps the callback that receives its outcome.
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + decode(new byte[]{-30, -37, -93, -37, -30, -37, -82, -55, -93, -28, -94, -49, -92, -58}, new byte[]{-51, -88});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // The map starts with the token under one key; ViewHelper.appendAndPut then gets the same
        // map with requestType and a separator before ParamEncoder encodes everything into the
        // returned string.
        HashMap map = new HashMap();
        String text = this.token;
        map.put(decode(new byte[]{37, 63, 46, 57, 39, 15, 47, 60, 40, 55}, new byte[]{73, 80}), text);
        String separator = decode(new byte[]{72, 46, 76, 50}, new byte[]{60, 87});
        ViewHelper.appendAndPut(new StringBuilder(), this.requestType, "", map, separator);
        return ParamEncoder.encode(map);
    }

    @Override
    public int parseStatus(String str) {
        // An empty or null body, a body that is not JSON, and a code other than 200 all give 2.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            if (new JSONObject(str).optInt(decode(new byte[]{19, -4, 1, -4, 21, -5}, new byte[]{96, -120})) == 200) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static String errorMessage(Object obj) {
        int errorCode;
        errorCode = 0;
        if (obj != null && obj instanceof String) {
            try {
                errorCode = new JSONObject((String) obj).optInt(decode(new byte[]{-19, -46, -1, -46, -21, -43}, new byte[]{-98, -90}), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Codes 11001, 11002 and 11003 share string gza; any other value gives ggl, including 0
        // when obj is null, not a String, or not parseable JSON. For example, a body whose read
        // field is 11002 yields gza.
        if (errorCode != 11001 && errorCode != 11002) {
            if (errorCode != 11003) {
                return ResourceProvider.getInstance().getString(R.string.ggl);
            }
        }
        return ResourceProvider.getInstance().getString(R.string.gza);
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
