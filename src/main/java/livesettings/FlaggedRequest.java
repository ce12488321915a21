/*
 * Signed request that sends a user name, a password and one of two fixed strings chosen by a
 * boolean. It succeeds when the reply's status string equals a fixed value, and unlike the
 * keyblock requests it passes true to the base constructor. On a mismatch, the reply's message
 * string is stored in tag for the caller. An empty body or a JSON error returns 2 and leaves tag
 * unchanged.
 */
package livesettings;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlaggedRequest extends ApiClient.BaseRequest {
    public final String userName;
    public final String password;
    public boolean encrypted;

    public FlaggedRequest(String userName, String password, boolean isInternational, ResultCallback resultCallback) {
        super(true);
        // The encrypted field takes its value from the isInternational argument and decides which
        // flag string getSecret sends.
        this.encrypted = isInternational;
        this.userName = userName;
        this.password = password;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            // getString throws JSONException when either key is missing, so both fields must be
            // present for any result other than 2.
            String statusValue = json.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{2,63}));
            String message = json.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (statusValue.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                return 1;
            } else {
                // tag is written only on failure; a success leaves it as it was.
                tag = message;
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // The path is stored XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {-91, -104};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), userName);
        paramsMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), password);
        // Both choices are fixed strings under the same key, so the map always holds exactly three
        // entries.
        paramsMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), encrypted ? CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) : CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
