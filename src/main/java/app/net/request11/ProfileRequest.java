package app.net.request11;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.chat3.PaintFactory;

import app.media2.ResultCallback;

import app.model14.Link;

import app.crypto.XorCodec;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {
    public ProfileRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            XorCodec decoder = AppUtils.xorDecoder;
            JSONObject json = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{-95, 126}));
            if (response.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200
                    && json != null) {
                JSONArray apis = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                this.tag = Link.parseList(apis);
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
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the obfuscated path
        byte[] path = {};
        byte[] key = {13, -111};
        int i = 0;
        int k = 0;
        while (i < 21) {
            if (k >= 2) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        return PaintFactory.defaultParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
