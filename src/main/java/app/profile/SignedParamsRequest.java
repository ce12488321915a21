/*
 * Builds a form of signed parameters from an endpoint and three identity values, and reads a
 * result code from the JSON reply. getSecret puts the values into one map and encodes it with
 * ParamEncoder. parseStatus wraps the chosen code in a ResultCode stored in tag.
 */
package app.profile;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.widget.TextHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedParamsRequest extends ApiClient.BaseRequest {

    public String endpoint;
    public String userId;
    public String sessionId;
    public String deviceId;



    public SignedParamsRequest(String endpoint, String userId, String sessionId, String deviceId, ResultCallback callback) {
        super(false);
        this.endpoint = endpoint;
        this.userId = userId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                // getJSONObject makes this nested object required. Without it, JSONException is
                // thrown and the status is 2, even if the top-level value is present.
                JSONObject resultObj = object.getJSONObject(CryptoTables.tableL.decode(new byte[] {}, new byte[] {-102, -54}));
                // optInt gives 0 when the key is absent or its value is not numeric.
                int status = object.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                ResultCode resultCode = new ResultCode();
                // Example: a top-level value of 688 is copied straight into code and the nested
                // code is ignored. Any other value, such as 0, makes it read the nested code,
                // which defaults to 0.
                if (status == 688)
                    resultCode.code = status;
                else
                    resultCode.code = resultObj.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), 0);
                resultObj.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                this.tag = resultCode;
                // Success is reported whenever the nested object parsed, whatever the code, so
                // callers must inspect ResultCode.code.
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getUserAgent() {
        return AppConstants.getBaseUrl() + new String(new byte[] {}, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The endpoint goes through TextHelper.putAppendedInMap into the same map as the three
        // identity values below.
        TextHelper.putAppendedInMap(new StringBuilder(), endpoint, "", paramMap, CryptoTables.tableL.decode(new byte[] {124, -90}, new byte[] {}));

        // Each put replaces any earlier entry that has an equal key.
        paramMap.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), userId);
        paramMap.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), sessionId);
        paramMap.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), deviceId);

        // The payload is what ParamEncoder makes of the whole map; a HashMap gives no fixed entry
        // order.
        return ParamEncoder.encode(paramMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Holds the code chosen in parseStatus. It stays 0 when neither source supplied a nonzero
     * value.
     */
    public static class ResultCode {

        public int code = 0;
    }

}
