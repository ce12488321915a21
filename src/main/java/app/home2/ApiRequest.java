/*
 * Builds one API call on ApiClient.BaseRequest that carries an integer code, a latitude/longitude
 * pair and a channel position. getSecret puts these values, the app version name and one fixed
 * pair into a string map, and returns ParamEncoder's encoding of that map. getPath appends a
 * decoded path segment to the configured base URL. parseStatus turns the response body into a
 * JSONObject stored in the inherited tag field. PayloadInfo is a separate data holder whose
 * toString lists its fields. The constructor stores the caller's ResultCallback in the inherited
 * callback field.
 */
package app.home2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient.BaseRequest {
    public int code;
    public double latitude;
    public double longitude;
    public int channelPosition;

    /**
     * Mutable record of strings and numbers describing one item; within this class only toString
     * reads it.
     */
    public static class PayloadInfo {
        public String title;
        public String subtitle;
        public long timestamp;
        public String downloadUrl;
        public String thumbnail;
        public int fileSize;
        public int country;
        public String checksum;
        public int language;
        public int fileCount;
        public String assetPath;
        public String extras;
        public String description;
        public int type;
        public int version;
        public int status;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            XorCodec codec = CryptoTables.xorCodec;
            // Each decoded label from the shared CryptoTables.xorCodec is followed by its field,
            // and string fields get a closing quote. The builder, the status value and the closing
            // brace then go to a helper that produces the final string.
            return androidx.appcompat.view.menu.a_2.o(builder.append(codec.decode(prefix, new byte[]{})).append(title)
                    .append('\'').append(codec.decode(new byte[]{}, new byte[]{})).append(subtitle)
                    .append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(timestamp)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(downloadUrl).append('\'').append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(thumbnail).append('\'').append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(fileSize).append(codec.decode(new byte[]{}, new byte[]{})).append(country)
                    .append(codec.decode(new byte[]{},
                    new byte[]{})).append(checksum).append('\'')
                    .append(codec.decode(new byte[]{},
                    new byte[]{})).append(language)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(fileCount).append(codec.decode(new byte[]{}, new byte[]{})).append(assetPath)
                    .append('\'').append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(extras).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(type)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(version).append(codec.decode(new byte[]{}, new byte[]{})), status,
                    '}');
        }
    }

    public ApiRequest(int code, double latitude, double longitude, int channelPosition, ResultCallback callback) {
        // The base constructor receives true; what that flag controls is decided by
        // ApiClient.BaseRequest.
        super(true);
        this.code = code;
        this.latitude = latitude;
        this.longitude = longitude;
        this.channelPosition = channelPosition;
        // callback is inherited, and the outcome of this request is reported through it.
        this.callback = callback;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        byte[] encodedCodeKey = {};
        XorCodec codec = CryptoTables.xorCodec;
        String codeKey = codec.decode(encodedCodeKey, new byte[]{});
        // The int fields code and channelPosition go through ViewHelper.appendAndPut with the map
        // and a decoded key. The double fields below are turned into text by concatenation
        // instead.
        ViewHelper.appendAndPut(new StringBuilder(), this.code, "", params, codeKey);
        // String concatenation uses Double's text form, so 12.5 becomes "12.5" but 0.0001 becomes
        // "1.0E-4".
        params.put(codec.decode(new byte[]{}, new byte[]{}), "" + this.latitude);
        params.put(codec.decode(new byte[]{}, new byte[]{}), "" + this.longitude);
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), this.channelPosition, "", params, positionKey);
        params.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        // A constant pair: both its key and its value are decoded literals.
        params.put(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public String getPath() {
        // No separator is added here, so either the base URL or the decoded segment must supply
        // any slash.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // The path segment is stored XOR-encoded
        byte[] encoded = {};
        byte[] key = {-52, 90};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // The bytes are XORed in place, cycling through the two key bytes: index 0 uses key[0],
        // index 1 uses key[1] and index 2 uses key[0] again.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map, so whatever reads getHeaders must accept null.
        return null;
    }

    @Override
    public int parseStatus(String result) {
        // A null or empty body is reported as status 2 without parsing.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            // The parsed object is kept in the inherited tag field for later readers of this
            // request.
            this.tag = new JSONObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not valid JSON is logged and also reported as 1, and tag keeps whatever
            // value it held before.
            return 1;
        }
    }

}
