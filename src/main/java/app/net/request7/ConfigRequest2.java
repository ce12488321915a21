package app.net.request7;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest2 extends BaseRequest {

    public static class ConfigResult {
        public boolean enabled;
    }

    public ConfigRequest2() {
        super(true);
    }

    // Returns 1 when the response was parsed successfully, 2 otherwise.
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response))
            return 2;

        JSONObject json;
        try {
            json = new JSONObject(response);
            if (json.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{(byte)0x6c,(byte)0x5e})) != 200) {
                return 2;
            }

            ConfigResult item = new ConfigResult();
            JSONObject u = json.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            if (u != null) {
                JSONObject u2 = u.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                if (u2 != null) {
                    item.enabled = u2.optBoolean(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                }
            }

            tag = item;
        } catch (JSONException e) {
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {(byte)0x8c,(byte)0x90};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length)
                j = 0;
            data[i] ^= key[j];
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
