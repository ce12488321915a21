/*
 * Submits a user profile's nickname as a URL-encoded form field and returns the server's own
 * numeric result code. getSecret trims the nickname, URL-encodes it with a charset named by a
 * decoded string, and prefixes a decoded field name. parseStatus hands the reply to a logging
 * helper together with tag4. It then parses a decoded field of the JSON reply as an integer and
 * returns that value directly, using -1 only when the JSON cannot be read. The URL is the base URL
 * plus a decoded path.
 */
package app.session;

import app.share3.AppConstants;
import app.media2.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlEncodedRequest extends ApiClient.BaseRequest {
    public static final String tag4;
    /**
     * Profile whose nickname becomes the request body; set by the constructor.
     */
    public UserProfile request = null;

    public UrlEncodedRequest(UserProfile bqt, ResultCallback resultCallback) {
        super(true);
        this.request = bqt;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        byte[] data = {};
        byte[] key = {53, 92};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        androidx.browser.trusted.e_2.b(new StringBuilder(), new String(data, StandardCharsets.UTF_8), response, tag4);
        try {
            JSONObject json = new JSONObject(response);
            byte[] data2 = {};
            byte[] key2 = {79, -15};
            for (int i = 0; i < data2.length; i++) {
                data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
            }
            // getString throws JSONException for a missing field, which yields -1. Otherwise
            // Integer.parseInt passes the server's value straight to the caller instead of the 1
            // or 2 the other requests here use.
            return Integer.parseInt(json.getString(new String(data2, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {115, 62};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] data = {};
            byte[] key = {40, 28};
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            StringBuilder prefixed = new StringBuilder().append(new String(data, StandardCharsets.UTF_8));
            String name = request.nickname.trim();
            byte[] data2 = {};
            byte[] key2 = {113, 30};
            for (int i = 0; i < data2.length; i++) {
                data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
            }
            sb.append(prefixed.append(URLEncoder.encode(name, new String(data2, StandardCharsets.UTF_8))).toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    static {
        byte[] data = {};
        byte[] key = {-93, 96};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        tag4 = new String(data, StandardCharsets.UTF_8);
    }
}
