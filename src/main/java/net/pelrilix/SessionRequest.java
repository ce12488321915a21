/*
 * Builds a signed API request that carries a string value and an integer mode, and reports the
 * outcome to a ResultCallback. The constructor logs an event, stores the fields and turns on
 * signing. getBaseUrl joins the shared base URL with a decoded path. getSecret packs the value,
 * the mode and the current user token into one encoded parameter string. parseStatus turns the
 * server's JSON reply into 1 when its state code is 200 and into 2 in every other case.
 */
package net.pelrilix;

import android.text.TextUtils;

import app.battle.Logger2;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.async.pool.ParamEncoder;
import app.rendabex.TeamPkControl;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends BaseRequest {

    /**
     * Sent as a parameter by getSecret; it is public, so a caller can change it after construction
     * and before the secret is built.
     */
    public String value;
    /**
     * Not put into the map directly: getSecret hands it to ViewHelper.appendAndPut together with
     * the map and a decoded key.
     */
    public int mode = 0;

    public SessionRequest(String value, int mode, ResultCallback callback) {
        super(true);
        // XOR-decode the obfuscated log message
        byte[] data = {};
        byte[] key = {-55, 121};
        int i = 0;
        int j = 0;
        // XORs 22 bytes in turn with key[j], where j cycles 0, 1, 0, 1 over the two-byte key; the
        // bytes are then read as UTF-8 to make the log text.
        while (i < 22) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(data, charset);
        FileLogger.logEvent(Logger2.TAG, message);
        this.value = value;
        this.mode = mode;
        // Set for every instance so the base request is told to sign it; the callback is stored
        // last and later receives the parsed status.
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        String tag = TeamPkControl.TAG;
        byte[] data = {};
        byte[] key = {-84, -124};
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
        new String(data, charset);
        // A null or empty body is counted as failure before any JSON parsing is tried.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject resultJson = new JSONObject(response);
            byte[] nameData = {};
            byte[] nameKey = {-72, -46};
            int nameLength = nameData.length;
            int nameKeyLength = nameKey.length;
            int k = 0;
            int m = 0;
            while (k < nameLength) {
                if (m >= nameKeyLength) {
                    m = 0;
                }
                nameData[k] ^= nameKey[m];
                k++;
                m++;
            }
            Charset nameCharset = StandardCharsets.UTF_8;
            // optInt gives 0 when the field is missing or not numeric, so a reply without a state
            // code falls through to 2.
            int stateCode = resultJson.optInt(new String(nameData, nameCharset));
            if (stateCode == 200) return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        // The path is appended straight after the base URL with no separator added, so the decoded
        // path must supply its own slash.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {42, -22};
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
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap<>();
        byte[] data = {};
        XorCodec decoder = CryptoTables.codec;
        // Map entries are added in order: value under a decoded key, then mode through
        // appendAndPut, then the token.
        map.put(decoder.decode(data, new byte[]{}), value);

        String key = decoder.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", map, key);

        // String concatenation turns a null token into the text "null" rather than leaving the
        // entry out.
        map.put(decoder.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.getToken());
        return ParamEncoder.encodeParams(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
