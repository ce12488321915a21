package app.net;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;


import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends ApiClient.BaseRequest {

    public int pageSize;
    public String userId;

    public StatusResponse(String param1, int param2, ResultCallback callback) {
        super(true);
        this.callback = callback;
        userId = param1;
        pageSize = param2;
    }

    @Override
    public int parseStatus(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) return 2;
        try {
            JSONObject resultData = new JSONObject(resultJson);
            final byte[] encoded = new byte[]{};
            final byte[] mask = new byte[]{5, -91};
            final XorCodec coder = ChatUtils.decoderE;
            int Status = resultData.optInt(coder.decode(encoded, mask));
            if (Status == 200) {
                JSONObject data = resultData.optJSONObject(coder.decode(
                        new byte[]{}, new byte[]{}));
                int value = data.optInt(coder.decode(
                        new byte[]{}, new byte[]{}));
                data.optInt(coder.decode(new byte[]{}, new byte[]{}));
                tag = value;
                return 1;
            }
            return 2;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path with a repeating mask
        byte[] path = {};
        byte[] mask = {58, 51};
        int length = path.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            path[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return url.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        final byte[] encoded1 = new byte[]{};
        final byte[] mask1 = new byte[]{};
        final byte[] encoded2 = new byte[]{};
        final byte[] mask2 = new byte[]{};
        final XorCodec coder = ChatUtils.decoderE;
        params.put(coder.decode(encoded1, mask1), UserManager.instance.getToken());
        params.put(coder.decode(encoded2, mask2), userId);
        AppConstants.appendAndPut(new StringBuilder(), String.valueOf(pageSize), "",
                params, coder.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }
}
