/*
 * Asks the server for a session for one app id and keeps the returned token. getUrl chooses the
 * base URL by the DebugFlags switch and adds an XOR-decoded path. getSecret encodes a decoded
 * constant together with the app id. parseStatus parses the reply with org.json and, on a 200
 * reply with a body, stores a Session in tag.
 */
package request;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;
import app.checklist.UrlConfig;
import app.dialog15.DebugFlags;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.crypto.Strings;
import app.util.CryptoTables;
import config.Constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends ApiClient.BaseRequest {

    public final String appId;

    public SessionRequest(String appId, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.appId = appId;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        int defaultFlag = Constants.DEFAULT_FLAG;
        // The base URL comes from UrlConfig unless DebugFlags.enabled is set, in which case
        // AppConstants supplies it.
        String baseUrl = !DebugFlags.enabled
                ? UrlConfig.getUrl()
                : AppConstants.getBaseUrl();
        // 以循环密钥异或解码接口路径
        byte[] path = {};
        byte[] mask = {-53, -5};
        int pos = 0;
        int maskPos = 0;
        // Decodes the 17 path bytes by alternating between the two mask bytes, so odd indexes use
        // mask[1].
        while (pos < 17) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            path[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return baseUrl + new String(path, charset);
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        byte[] bs = {};
        Strings decoder = CryptoTables.decoder;
        // The first entry is a decoded constant under a decoded key; the second is the app id
        // under another decoded key.
        params.put(decoder.decode(bs, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), appId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) return 2;
        
        try {
            // A JSONException from malformed input is printed, and the method falls back to 2.
            JSONObject response = new JSONObject(data);
            byte[] bs = {};
            byte[] mask = {-53, -89};
            Strings decoder = CryptoTables.decoder;
            if (response.optInt(decoder.decode(bs, mask)) == 200) {
                JSONObject body = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (body != null) {
                    Session session = new Session();
                    // token is an empty string if the body lacks that key, yet the session is
                    // still stored and 1 returned.
                    session.token = body.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    
                    body.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    
                    tag = session;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Session {
        public String token;
    }
}
