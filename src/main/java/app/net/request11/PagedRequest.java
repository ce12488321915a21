package app.net.request11;

import android.text.TextUtils;
import android.util.Pair;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.text.TextBuilder;

import app.connection.FileLogger;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import app.model14.ItemInfo;

import app.model14.Metric;

import app.crypto.XorCodec;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedRequest extends ApiClient.BaseRequest {
    public static final String TAG;
    public int pageSize;
    public int totalCount;
    public int pageNumber;

    static {
        // XOR-decode the obfuscated log tag
        byte[] tagBytes = {};
        byte[] tagKey = {-95, 6};
        int i = 0;
        int k = 0;
        while (i < tagBytes.length) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public PagedRequest(int pageNumber, int pageSize, int totalCount, ResultCallback callback) {
        super(false);
        this.pageSize = pageSize;
        this.totalCount = totalCount;
        this.pageNumber = pageNumber;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        XorCodec decoder = AppUtils.xorDecoder;
        FileLogger.logEvent(TAG, TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), result));
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            JSONObject obj = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            int messageCode = response.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (messageCode == 200 && obj != null) {
                JSONArray content = obj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                JSONObject objInfo = obj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                Metric objectTurnoverInfo = Metric.parse(objInfo);
                List subscriptionInfoList = ItemInfo.parseList(content);
                this.tag = new Pair<>(objectTurnoverInfo, subscriptionInfoList);
                return 1;
            }
            this.tag = messageCode;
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
        byte[] key = {-49, 17};
        int i = 0;
        int k = 0;
        while (i < 18) {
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
        HashMap<String, String> param = new HashMap<>();
        XorCodec decoder = AppUtils.xorDecoder;
        String pageSizeKey = decoder.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", param, pageSizeKey);
        param.put(decoder.decode(new byte[]{}, new byte[]{}),
                TextBuilder.newBuilder("").append(pageNumber).toString());
        param.put(decoder.decode(new byte[]{}, new byte[]{}), TextBuilder.newBuilder("").append(totalCount).toString());
        return ParamEncoder.encode(param);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
