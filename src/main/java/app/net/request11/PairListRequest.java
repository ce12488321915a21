package app.net.request11;

import android.text.TextUtils;
import android.util.Pair;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import app.model14.ItemInfo;

import app.crypto.XorCodec;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PairListRequest extends ApiClient.BaseRequest {
    public String keyword;

    public PairListRequest(String keyword, ResultCallback callback) {
        super(false);
        this.keyword = keyword;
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
            JSONObject context = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{-80, 94}));
            if (response.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200
                    && context != null) {
                JSONArray records = context.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                Integer total = context.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                List subscriptionInfoList = ItemInfo.parseList(records);
                this.tag = new Pair<>(total, subscriptionInfoList);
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
        byte[] key = {-70, -49};
        int i = 0;
        int k = 0;
        while (i < 27) {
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
        // XOR-decode the obfuscated parameter name
        byte[] name = {};
        byte[] key = {-50, 94};
        int i = 0;
        int k = 0;
        while (i < name.length) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
            i++;
            k++;
        }
        param.put(new String(name, StandardCharsets.UTF_8), this.keyword);
        return ParamEncoder.encode(param);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
