package app.net;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.live.model.LiveTaskItem;

import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagListResponse extends ApiClient.BaseRequest {

    public int maxValue;
    public int minValue;

    public static class Flags {
        public ArrayList<LiveTaskItem> entries;
        public boolean enabled;
    }

    public FlagListResponse(int param1, int param2, ResultCallback callback) {
        super(true);
        minValue = param1;
        maxValue = param2;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String jsonResult) {
        if(TextUtils.isEmpty(jsonResult)) return 2;
        try {
            JSONObject resultData = new JSONObject(jsonResult);
            final byte[] encoded = new byte[]{};
            final byte[] mask = new byte[]{120, -104};
            final XorCodec coder = ChatUtils.decoderE;
            int Status = resultData.getInt(coder.decode(encoded, mask));
            if(Status == 200) {
                JSONObject data = resultData.optJSONObject(coder.decode(
                        new byte[]{}, new byte[]{}));
                if(data != null) {
                    Flags jsonData = new Flags();
                    int flag = data.optInt(coder.decode(new byte[]{}, new byte[]{}));
                    jsonData.enabled = flag == 1;
                    jsonData.entries = LiveTaskItem.parseList(data.optJSONArray(coder.decode(
                            new byte[]{}, new byte[]{})));
                    tag = jsonData;
                    return 1;
                }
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
        byte[] mask = {-104, -54};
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
        final byte[] encoded1 = new byte[]{};
        final byte[] mask1 = new byte[]{};
        final byte[] encoded2 = new byte[]{};
        final byte[] mask2 = new byte[]{};
        final byte[] encoded3 = new byte[]{};
        final byte[] mask3 = new byte[]{};
        final XorCodec coder = ChatUtils.decoderE;
        headers.put(coder.decode(encoded1, mask1), String.valueOf(minValue));
        headers.put(coder.decode(encoded2, mask2), String.valueOf(maxValue));
        headers.put(coder.decode(encoded3, mask3), coder.decode(new byte[]{}, new byte[]{}));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
