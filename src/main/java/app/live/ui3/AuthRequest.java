/*
 * Builds a request that posts an account and secret to a path appended to the app's base URL, then
 * reads the outcome from a JSON reply. The base request drives it through buildUrl, then getSecret
 * for the encoded body parameters, then parseStatus for the reply; getHeaders adds nothing. The
 * constructor never stores the callback it receives and installs a NoOpCallback bound to this
 * request instead.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.media2.ResultCallback;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request that succeeds when the response status code is 200.
 */
public class AuthRequest extends BaseRequest {

    /**
     * Set once in the static block and used as the log tag for each response handled by
     * parseStatus.
     */
    public static final String LOG_TAG;

    /**
     * Both fields are sent by getSecret, each under its own decoded parameter name.
     */
    public String account;
    public String secret;

    static {
        byte[] data = {};
        byte[] key = {-56, 14};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public AuthRequest(String account, String password, ResultCallback callback) {
        super(true);
        this.account = account;
        this.secret = password;
        this.callback = new NoOpCallback(this);
    }

    @Override
    public String buildUrl() {
        byte[] data = {};
        byte[] key = {15, -90};
        // The base URL goes in first and the decoded path is appended after it, with no separator
        // added here.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() { return null; }

    @Override
    public String getSecret() {
        // Each parameter name is decoded with the same repeating-key XOR, using its own two-byte
        // key. It is then mapped to its value, and ParamEncoder turns the map into the returned
        // string.
        Map<String, String> map = new HashMap<>();
        byte[] accountData = {};
        byte[] accountKey = {114, 101};
        for (int i = 0, j = 0; i < accountData.length; i++, j++) {
            if (j >= accountKey.length) {
                j = 0;
            }
            accountData[i] ^= accountKey[j];
        }
        map.put(new String(accountData, StandardCharsets.UTF_8), account);
        byte[] secretData = {};
        byte[] secretKey = {4, 80};
        for (int i = 0, j = 0; i < secretData.length; i++, j++) {
            if (j >= secretKey.length) {
                j = 0;
            }
            secretData[i] ^= secretKey[j];
        }
        map.put(new String(secretData, StandardCharsets.UTF_8), secret);
        return ParamEncoder.encode(map);
    }

    /**
     * Returns 1 on success and 2 on failure.
     */
    @Override
    public int parseStatus(String response) {
        byte[] data = {};
        byte[] key = {-13, -50};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        // The raw response is logged before any check, so empty or malformed replies still reach
        // the log.
        FileLogger.logEvent(LOG_TAG, new String(data, StandardCharsets.UTF_8) + response);
        // A null or empty response returns failure 2 without any parsing.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject jo = new JSONObject(response);
            byte[] codeData = {};
            byte[] codeKey = {27, 2};
            for (int i = 0, j = 0; i < codeData.length; i++, j++) {
                if (j >= codeKey.length) {
                    j = 0;
                }
                codeData[i] ^= codeKey[j];
            }
            // optInt gives 0 when the field is missing or not numeric, so only an explicit 200
            // returns 1. For example, a code of 500 or no code field at all falls through to 2.
            if (jo.optInt(new String(codeData, StandardCharsets.UTF_8)) == 200) {
                return 1;
            }
        } catch (Exception e) {
            // Malformed JSON lands here; it is printed and then ends in the same failure value 2.
            e.printStackTrace();
        }
        return 2;
    }
}
