/*
 * Sets the state of the conversation with one user (1 when the newcomer dialog opens it) and
 * reports whether the server took it.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationStateRequest extends ApiClient.BaseRequest {

    public final String userId;
    public final int state;

    public ConversationStateRequest(String userId, int state, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.userId = userId;
        this.state = state;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = !DebugFlags.enabled
                ? UrlConfig.getUrl()
                : AppConstants.getBaseUrl();
        return baseUrl + CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        Strings decoder = CryptoTables.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(state));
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
            JSONObject response = new JSONObject(data);
            Strings decoder = CryptoTables.decoder;
            if (response.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
