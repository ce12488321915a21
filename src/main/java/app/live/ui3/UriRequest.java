/*
 * Builds a request that posts an account and secret to a path on the app's base URL, driven by the
 * base request through buildUrl, getSecret and parseStatus. Unlike AuthRequest, it keeps the
 * caller's callback. On success it places the parsed uri in the request's tag as a UriHolder.
 * Response field names come from the shared XorCodec in ChatUtils instead of inline loops.
 */
package app.live.ui3;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.session.ApiClient.BaseRequest;

import app.media2.ResultCallback;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import app.connection.FileLogger;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.text.TextBuilder;

/**
 * Request whose response data carries a uri.
 */
public class UriRequest extends BaseRequest {

    /**
     * Computed once in the static block and used to tag the logged response.
     */
    public static final String LOG_TAG;

    public String account;
    public String secret;

    static {
        byte[] data = {};
        byte[] key = {-117, -27};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public UriRequest(String account, String password, ResultCallback callback) {
        super(true);
        this.account = account;
        this.secret = password;
        // Stored as given, whereas AuthRequest replaces its callback with a NoOpCallback.
        this.callback = callback;
    }

    /**
     * Returns 1 and stores the uri in tag when the status code is 200, else 2.
     */
    @Override
    public int parseStatus(String response) {
        StringBuilder builder = new StringBuilder();
        XorCodec decoder = ChatUtils.decoderE;
        // The response is logged through TextBuilder before any check, so even empty replies are
        // recorded.
        FileLogger.logEvent(LOG_TAG, TextBuilder.appendXorCodecAndString(decoder,
                new byte[]{}, new byte[]{73, 84}, builder, response));
        // Null or empty text returns 2 without any parsing.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject jo = new JSONObject(response);
            // The status, data and uri field names are each decoded through the same codec at
            // parse time. optInt gives 0 for a missing field, so only an explicit 200 continues.
            if (jo.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                // optJSONObject gives null when the field is missing or not an object, and that
                // case falls through to 2.
                JSONObject data = jo.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    UriHolder h = new UriHolder();
                    String raw = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    // A missing or blank uri leaves tag untouched and ends in 2.
                    if (!TextUtils.isEmpty(raw)) {
                        h.uri = Uri.parse(raw);
                        // tag is assigned only on this path, so a failed parse keeps whatever tag
                        // held before.
                        tag = h;
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are printed and then reach the shared failure value 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String buildUrl() {
        byte[] data = {};
        byte[] key = {23, -42};
        // The base URL comes first and the decoded path follows, with no separator added here.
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
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // As in AuthRequest, each parameter name is decoded with its own key and mapped to account
        // or secret. ParamEncoder then turns the map into the returned string.
        Map<String, String> map = new HashMap<>();
        byte[] accountData = {};
        byte[] accountKey = {-56, -66};
        for (int i = 0, j = 0; i < accountData.length; i++, j++) {
            if (j >= accountKey.length) {
                j = 0;
            }
            accountData[i] ^= accountKey[j];
        }
        map.put(new String(accountData, StandardCharsets.UTF_8), account);
        byte[] secretData = {};
        byte[] secretKey = {-98, -86};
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
     * Carrier that parseStatus puts in tag on success; uri stays null until it is set there.
     */
    public static class UriHolder {
        public Uri uri;
    }
}
