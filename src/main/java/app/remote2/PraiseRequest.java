/*
 * API request that sends the session token and turns the server reply into a status. parseStatus
 * returns 1 when the JSON result code is 200 and stores the parsed record in tag for the callback.
 * It returns 2 for an empty reply, unparsable JSON or any other code. getUrl appends a decoded
 * path to the base URL, and getSecret serialises the token parameter through ViewUtils with the
 * user manager.
 */
package app.remote2;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.data.JsonRecord;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseRequest extends ApiClient.BaseRequest {

    public String token;

    public PraiseRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // An empty or null reply counts as failure without any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject records = new JSONObject(response);
            //解码字段名
            byte[] codeName = {};
            byte[] codeKey = {-16, -71};
            for (int i = 0, k = 0; i < codeName.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeName[i] ^= codeKey[k];
            }
            // org.json's optInt yields 0 when the field is missing or not numeric, so such replies
            // fall through to failure.
            int resultCode = records.optInt(new String(codeName, StandardCharsets.UTF_8));
            if (resultCode == 200) {
                // Keeping the whole JSON object lets the callback read fields beyond the result
                // code.
                this.tag = new JsonRecord(records);
                return 1;
            }
        } catch (JSONException ex) {
            //解析出错
            byte[] errorText = {};
            byte[] errorKey = {-97, -99};
            for (int i = 0, k = 0; i < errorText.length; i++, k++) {
                if (k >= errorKey.length) {
                    k = 0;
                }
                errorText[i] ^= errorKey[k];
            }
            new String(errorText, StandardCharsets.UTF_8);
            ex.toString();
        }
        // Reached for any code other than 200 and after a JSON parse error.
        return 2;
    }

    @Override
    public String getUrl() {
        // The base URL is read on each call rather than cached.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathKey = {96, 106};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // Single-entry map of the decoded parameter name to the token, given to putAndSerialize
        // together with the user manager and the decoded suffix.
        final HashMap<String, String> params = new HashMap<>();
        byte[] paramName = {};
        byte[] paramKey = {-7, -31};
        for (int i = 0, k = 0; i < paramName.length; i++, k++) {
            if (k >= paramKey.length) {
                k = 0;
            }
            paramName[i] ^= paramKey[k];
        }
        params.put(new String(paramName, StandardCharsets.UTF_8), token);
        byte[] suffix = {};
        byte[] suffixKey = {122, 102};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        String suffixText = new String(suffix, StandardCharsets.UTF_8);
        return ViewUtils.putAndSerialize(UserManager.instance, params, suffixText, params);
    }
}
