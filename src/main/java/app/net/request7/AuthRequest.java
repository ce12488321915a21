package app.net.request7;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends BaseRequest {

    public String secondary;
    public String tertiary;
    public String primary;

    public AuthRequest(String primary, String secondary, String tertiary, ResultCallback callback) {
        super(true);
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.primary = primary;
        this.signRequest = true;

        if (callback != null)
            this.callback = callback;
        else
            this.callback = new NoOpCallback(this);
    }

    // Returns 1 when the response was parsed successfully, 2 otherwise.
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response))
            return 2;

        JSONObject json;
        try {
            json = new JSONObject(response);
            if (json.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{(byte)0xc9,(byte)0xab})) != 200) {
                return 2;
            }

            JSONObject json1 = json.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            if (json1 == null) {
                return 2;
            }
            int code = json1.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            if (code != 0) {
                tag = code;
                return 2;
            }
            tag = json1.optString(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));

        } catch (JSONException e) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {(byte)0xb5,(byte)0xa9};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length)
                j = 0;
            data[i] ^= key[j];
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> m = new HashMap<>();
        if (secondary != null) {
            byte[] data = {};
            byte[] key = {(byte)0xcb,(byte)0x47};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length)
                    j = 0;
                data[i] ^= key[j];
            }
            m.put(new String(data, StandardCharsets.UTF_8), secondary);
        }
        if (tertiary != null) {
            byte[] data = {};
            byte[] key = {(byte)0x84,(byte)0xf9};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length)
                    j = 0;
                data[i] ^= key[j];
            }
            m.put(new String(data, StandardCharsets.UTF_8), tertiary);
        }
        if (primary != null) {
            byte[] data = {};
            byte[] key = {(byte)0x9b,(byte)0x78};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length)
                    j = 0;
                data[i] ^= key[j];
            }
            m.put(new String(data, StandardCharsets.UTF_8), primary);
        }
        return ParamEncoder.encode(m);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
