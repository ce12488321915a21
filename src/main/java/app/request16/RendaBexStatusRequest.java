/*
 * Sends a game status update and reports whether the server accepted it. The constructor stores
 * the target id, content and host flag; getSecret maps them, plus the current token, under decoded
 * keys and encodes the map with ParamEncoder, with isHost choosing between two decoded values.
 * parseStatus treats only a 200 status as success and stores no result.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏状态接口
 */
public class RendaBexStatusRequest extends ApiClient.BaseRequest {

    public String content;
    public boolean isHost;
    public String targetId;

    static {
        xorDecode(new byte[]{},new byte[]{-70, 120});
    }

    public RendaBexStatusRequest(boolean async, String targetId, String content, boolean isHost, ResultCallback callback) {
        super(async);
        this.content = content;
        this.isHost = isHost;
        this.targetId = targetId;
        this.customParse = true;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String response) {
        // An empty or null response fails without attempting to parse it.
        if (TextUtils.isEmpty(response)) return 2;

        try {
            JSONObject json = new JSONObject(response);
            // This status key is decoded with the local xorDecode rather than the shared codec;
            // optInt returns 0 when the key is missing, so that case fails.
            int code = json.optInt(xorDecode(new byte[]{},new byte[]{-13, -97}));
            // No data object is read and tag is not set, so callers only learn success or failure.
            if (code == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{},new byte[]{22, 94});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(new byte[]{},new byte[]{}), content);
        // The same key receives one of two decoded values depending on isHost.
        params.put(codec.decode(new byte[]{},new byte[]{}), isHost ? codec.decode(new byte[]{},new byte[]{}) : codec.decode(new byte[]{},new byte[]{}));
        // The token is read through the instance field rather than getInstance(), and a null token
        // is sent as the text null.
        params.put(codec.decode(new byte[]{},new byte[]{}), "" + UserManager.instance.getToken());
        params.put(codec.decode(new byte[]{},new byte[]{}), targetId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // Decodes an obfuscated string by XOR-ing it in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        // j restarts at 0 whenever it reaches the key length, so a 2-byte key repeats across
        // longer data; the input array is changed in place.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
