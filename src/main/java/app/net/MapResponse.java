package app.net;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;


import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.media2.ResultCallback;

import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.live.model.LiveMessage;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapResponse extends ApiClient.BaseRequest {

    public static class Table {
        public Map<String, LiveMessage> items;
        public int total;
    }

    public String appId;
    public String appKey;
    public int platform;

    public MapResponse(String param1, String param2, int param3, ResultCallback callback) {
        super(false);
        appId = param1;
        appKey = param2;
        platform = param3;
        if (callback != null)
            this.callback = callback;
        else
            this.callback = new NoOpCallback(this);
    }

    public static HashMap<String, LiveMessage> parseItems(JSONArray jsonArray) {
        HashMap<String, LiveMessage> msgList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            msgList = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    LiveMessage message = LiveMessage.parse(item);
                    if (message != null && message.subType != -100) {
                        msgList.put("" + message.subType, message);
                    }
                }
            }
        }

        return msgList;
    }

    @Override
    public int parseStatus(String resultJson) {
        if(TextUtils.isEmpty(resultJson)) return 2;
        try {
            JSONObject resultData = new JSONObject(resultJson);
            final byte[] encoded = new byte[]{};
            final byte[] mask = new byte[]{-81, 56};
            final XorCodec coder = ChatUtils.decoderB;
            JSONObject data = resultData.optJSONObject(coder.decode(encoded, mask));
            JSONArray array = data.optJSONArray(coder.decode(new byte[]{}, new byte[]{}));
            Table table = new Table();
            table.items = parseItems(array);
            table.total = data.optInt(coder.decode(new byte[]{}, new byte[]{}), 0);
            tag = table;
            return 1;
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
        byte[] mask = {125, -59};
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
        final XorCodec cipher = ChatUtils.decoderB;
        headers.put(cipher.decode(
                new byte[]{}, new byte[]{}), appId);
        headers.put(cipher.decode(
                new byte[]{}, new byte[]{}), appKey);
        AppConstants.appendAndPut(new StringBuilder(), String.valueOf(platform), "",
                headers, cipher.decode(new byte[]{}, new byte[]{}));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
