/*
 * Defines a signed API request whose response is turned into a CheckInResult. getUrl joins the app
 * base URL to a path decoded at call time. parseStatus reports 1 for success or 2 for failure.
 * getSecret yields a timestamped value only while DebugFlags.enabled is set. On success the parsed
 * result is left in the inherited tag field, so a caller should read tag only after parseStatus
 * has returned 1.
 */
package app.net.request10;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.beldetia.user.checkin.presenter.info.CheckInResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRequest extends ApiClient.BaseRequest {
    static {
        // XOR-decodes a string whose result is not kept
        byte[] data = {};
        byte[] key = {47, -105};
        int i = 0;
        int j = 0;
        while (i < 21) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Signing is requested twice: once through super(true) and again by setting signRequest
     * directly.
     */
    public CheckInRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
        signRequest = true;
    }

    /**
     * Every failure path returns 2: null or empty text, malformed JSON, a code other than 200, a
     * missing or non-object data node, or a parse that yields null.
     */
    @Override
    public int parseStatus(String rsp) {
        byte[] data = {};
        XorCodec codec = CryptoTables.tableL;
        codec.decode(data, new byte[]{});
        if (TextUtils.isEmpty(rsp)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rsp);
            // optInt yields 0 when the field is absent or not numeric, so such a response falls
            // through to the final return 2 rather than throwing.
            int errCode = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            if (errCode == 200) {
                JSONObject node = obj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (node != null) {
                    CheckInResult result = CheckInResult.parse(node);
                    if (result != null) {
                        // tag is assigned only here, so a failed parse leaves whatever tag held
                        // before.
                        tag = result;
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path appended to the base URL
        byte[] data = {};
        byte[] key = {-9, -128};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // j wraps to 0 on reaching the key length, so byte n is XORed with key[n % keyLength]:
        // byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * When DebugFlags.enabled is false this returns null. Otherwise it returns a decoded prefix
     * followed by the current Unix time in whole seconds, trimmed, or an empty string if the
     * decoded encoding name is not supported.
     */
    @Override
    public String getSecret() {
        if (DebugFlags.enabled) {
            StringBuilder url = new StringBuilder();
            StringBuilder result;
            try {
                StringBuilder prefix = new StringBuilder();
                // XOR-decode the prefix
                byte[] data = {};
                byte[] key = {-78, 64};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder withPrefix = prefix.append(new String(data, charset));
                // Integer division drops the milliseconds: 12345678 ms becomes "12345".
                String timestamp = "" + System.currentTimeMillis() / 1000L;
                // XOR-decode the encoding name used for the timestamp
                byte[] encodingData = {};
                byte[] encodingKey = {43, -82};
                int encodingLength = encodingData.length;
                int encodingKeyLength = encodingKey.length;
                int k = 0;
                int m = 0;
                while (k < encodingLength) {
                    if (m >= encodingKeyLength) {
                        m = 0;
                    }
                    encodingData[k] ^= encodingKey[m];
                    k++;
                    m++;
                }
                Charset encodingCharset = StandardCharsets.UTF_8;
                // The timestamp is all digits, which URL encoding leaves unchanged. The encoding
                // name therefore matters only because an unknown name throws
                // UnsupportedEncodingException and sends control to the empty-string return.
                result = url.append(withPrefix.append(URLEncoder.encode(timestamp, new String(encodingData, encodingCharset))).toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return result.toString().trim();
        }
        return null;
    }
}
