/*
 * Requests configuration from the app's base URL and turns the JSON reply into a ConfigInfo held
 * in the request's tag. The caller's request type and optional flags become header values.
 * parseStatus reports 1 when tag was set and 2 otherwise, reading an error code first and only
 * then the nested config object.
 */
package request4;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

import app.media2.ResultCallback;

public class ConfigRequest extends ApiClient.BaseRequest {

    /**
     * Sent on every request as its decimal string.
     */
    public int requestType;
    /**
     * Left at 0 by the two-argument constructor, which makes getHeaders leave its header out.
     */
    public int flags;

    public ConfigRequest(int requestType, ResultCallback cb) {
        super(true);
        this.requestType = requestType;
        this.callback = cb;
    }

    public ConfigRequest(int requestType, int flags, ResultCallback cb) {
        super(true);
        this.requestType = requestType;
        this.flags = flags;
        this.callback = cb;
    }

    @Override
    public int parseStatus(String responseText) {
        // Null or empty text fails at once without touching tag.
        if (TextUtils.isEmpty(responseText)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            byte[] keyBytes = {};
            byte[] mask = {-43, 47};
            int pos = 0;
            int maskPos = 0;
            while (pos < 6) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                keyBytes[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int errorCode = jsonObject.getInt(new String(keyBytes, charset));
            // These three codes count as a handled reply: tag gets a ConfigInfo carrying only the
            // code, with its other fields at 0, and status 1 is returned, so callers must check
            // errorCode to tell this apart from real config.
            if (errorCode == 4001 || errorCode == 4002 || errorCode == 4003) {
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.errorCode = errorCode;
                this.tag = configInfo;
                return 1;
            }
            byte[] keyBytes2 = {};
            byte[] mask2 = {-125, -52};
            int pos2 = 0;
            int maskPos2 = 0;
            while (pos2 < 4) {
                if (maskPos2 >= 2) {
                    maskPos2 = 0;
                }
                keyBytes2[pos2] ^= mask2[maskPos2];
                pos2++;
                maskPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            // getJSONObject throws if the key is missing or not an object, which lands in the
            // catch and yields status 2.
            JSONObject result = jsonObject.getJSONObject(new String(keyBytes2, charset2));
            ConfigInfo configInfo = parseConfig(result);
            // parseConfig returns null only for null input, and getJSONObject never returns null,
            // so reaching here always gives status 1.
            if (configInfo != null) {
                this.tag = configInfo;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Each field is read with optInt, so a missing or non-numeric key gives 0 instead of an
     * exception, and an object with none of the keys still yields a ConfigInfo of zeros.
     */
    public final ConfigInfo parseConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.minVersion = jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        configInfo.maxVersion = jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        configInfo.timeout = jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        return configInfo;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] mask = {-83, 28};
        int length = pathBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // Each path byte is XORed with the mask byte at its position modulo the mask length, so
        // with two mask bytes, positions 0, 2 and 4 use mask[0] and positions 1, 3 and 5 use
        // mask[1]. The result is read as UTF-8 and appended with no separator.
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            pathBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        byte[] keyBytes = {};
        byte[] mask = {69, 126};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            keyBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String requestTypeTagged = new String(keyBytes, charset);
        headers.put(requestTypeTagged, "" + requestType);
        // Zero doubles as no flags, so an explicit 0 is never sent.
        if (flags != 0) {
            byte[] keyBytes2 = {};
            byte[] mask2 = {-9, 94};
            int length2 = keyBytes2.length;
            int maskLength2 = mask2.length;
            int pos2 = 0;
            int maskPos2 = 0;
            while (pos2 < length2) {
                if (maskPos2 >= maskLength2) {
                    maskPos2 = 0;
                }
                keyBytes2[pos2] ^= mask2[maskPos2];
                pos2++;
                maskPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            String targetTypeTagged = new String(keyBytes2, charset2);
            headers.put(targetTypeTagged, "" + flags);
        }
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Filled by parseStatus into tag; any field not set stays 0.
     */
    public static class ConfigInfo {
        public int errorCode;       // 错误码
        public int minVersion;
        public int maxVersion;
        public int timeout;
    }
}
