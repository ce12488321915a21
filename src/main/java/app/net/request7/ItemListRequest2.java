package app.net.request7;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;
import data.model.ContentPage;
import data.model.DataResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest2 extends BaseRequest {

    public int pageSize;
    public int pageNumber;
    public String label;

    public ItemListRequest2(int pageSize, int pageNumber, String label) {
        super(true);
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.label = label;
        this.signRequest = true;
    }

    // Returns 1 when the response was parsed successfully, 2 otherwise.
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response))
            return 2;

        JSONObject json;
        try {
            json = new JSONObject(response);
            if (json.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{(byte)0x95,(byte)0x26})) != 200) {
                return 2;
            }

            JSONObject u = json.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            if (u == null) {
                return 2;
            }
            JSONObject u2 = u.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            if (u2 == null) {
                return 2;
            }
            JSONArray u3 = u2.optJSONArray(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            if (u3 == null) {
                return 2;
            }

            DataResponse result = new DataResponse();

            ArrayList<ContentPage> items = new ArrayList<>();

            for (int i=0; i<u3.length(); i++) {
                ContentPage item = new ContentPage();
                item.name = u3.optJSONObject(i).optString(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{(byte)0x50,(byte)0x47}));
                item.url = u3.optJSONObject(i).optString(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                item.token = u3.optJSONObject(i).optString(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                item.loaded = u3.optJSONObject(i).optBoolean(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                item.enabled = u3.optJSONObject(i).optBoolean(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                item.locked = u3.optJSONObject(i).optBoolean(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                item.count = u3.optJSONObject(i).optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));

                ArrayList<String> strings = new ArrayList<>();
                JSONArray ss = u3.optJSONObject(i).optJSONArray(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                if (ss != null) {
                    for (int j = 0; j < ss.length(); j++) {
                        strings.add(ss.optString(j));
                    }
                }

                item.items = strings;

                items.add(item);
            }

            result.items = items;

            byte[] successData = {};
            byte[] successKey = {(byte)0x29,(byte)0xe9};
            for (int k = 0, j = 0; k < successData.length; k++, j++) {
                if (j >= successKey.length)
                    j = 0;
                successData[k] ^= successKey[j];
            }
            result.success = u2.optBoolean(new String(successData, StandardCharsets.UTF_8), false);

            byte[] messageData = {};
            byte[] messageKey = {(byte)0xb4,(byte)0x47};
            for (int k = 0, j = 0; k < messageData.length; k++, j++) {
                if (j >= messageKey.length)
                    j = 0;
                messageData[k] ^= messageKey[j];
            }
            result.message = u2.optString(new String(messageData, StandardCharsets.UTF_8), "");

            tag = result;
        } catch (JSONException e) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {(byte)0x6f,(byte)0x10};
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
        m.put(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), String.valueOf(this.pageSize));
        m.put(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), String.valueOf(this.pageNumber));
        m.put(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), label);

        return ParamEncoder.encode(m);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
