package app.net;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponse extends ApiClient.BaseRequest {

    public String payload;

    public static class Profile {

        public String nickname;
        public int status = 0;
        public int level;
        public int score;
    }

    public ProfileResponse(String param, ResultCallback callback) {
        super(true);
        payload = param;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String resultJson) {
        if(TextUtils.isEmpty(resultJson)) return 2;
        try {
            JSONObject resultData = new JSONObject(resultJson);
            final byte[] encoded = new byte[]{};
            final byte[] mask = new byte[]{103, 13};
            final XorCodec coder = ChatUtils.decoderE;
            JSONObject object = resultData.optJSONObject(coder.decode(encoded, mask));
            Profile data = new Profile();
            data.nickname = object.optString(coder.decode(new byte[]{}, new byte[]{}));
            data.status = object.optInt(coder.decode(new byte[]{}, new byte[]{}), 0);
            object.optInt(coder.decode(new byte[]{}, new byte[]{}));
            object.optInt(coder.decode(new byte[]{}, new byte[]{}));
            data.level = object.optInt(coder.decode(new byte[]{}, new byte[]{}));
            data.score = object.optInt(coder.decode(new byte[]{}, new byte[]{}));
            if(!TextUtils.isEmpty(data.nickname)) {
                tag = data;
                return 1;
            }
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
        byte[] mask = {115, 10};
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
        HashMap<String, String> headers = new HashMap<>();
        // XOR-decode the map key with a repeating mask
        byte[] name = {};
        byte[] mask = {58, -61};
        int length = name.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            name[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        headers.put(new String(name, charset), UserManager.instance.getToken());
        byte[] name2 = {};
        byte[] mask2 = {115, -45};
        int length2 = name2.length;
        int maskLength2 = mask2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= maskLength2) {
                j2 = 0;
            }
            name2[i2] ^= mask2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        headers.put(new String(name2, charset2), payload);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
