package app.net.request11;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import app.model14.Record;

import app.crypto.XorCodec;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {
    public String category;

    public ItemListRequest(String category, ResultCallback callback) {
        super(false);
        this.category = category;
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
            JSONObject json = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{86, 84}));
            if (response.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200
                    && json != null) {
                JSONArray apis = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                this.tag = Record.parseList(apis);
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
        byte[] key = {-119, -114};
        int i = 0;
        int k = 0;
        while (i < 20) {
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
        Map<String, String> param = new HashMap<>();
        XorCodec decoder = AppUtils.xorDecoder;
        param.put(decoder.decode(new byte[]{}, new byte[]{}), category);
        param.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        param.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(param);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
