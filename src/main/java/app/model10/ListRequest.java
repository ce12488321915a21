package app.model10;

import android.text.TextUtils;

import app.session.ApiClient;

import app.chat3.PaintFactory;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends ApiClient.BaseRequest {

    public static class ListResult {
        public String cursor;
        public boolean hasMore;
        public ArrayList<ItemInfo> items = new ArrayList<>();
    }

    public ListRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.optInt(CosClient.codec.decode(new byte[]{31, -112, 13, -112, 25, -105},
                    new byte[]{108, -28}));
            if (code == 200) {
                ListResult result = new ListResult();
                JSONObject data = jsonObject.optJSONObject(CosClient.codec.decode(new byte[]{}, new byte[]{}));
                if (data == null) return 2;
                data.optLong(CosClient.codec.decode(new byte[]{}, new byte[]{}));
                String cursor = data.optString(CosClient.codec.decode(new byte[]{}, new byte[]{}));
                JSONArray jsonArray = data.optJSONArray(CosClient.codec.decode(new byte[]{}, new byte[]{}));
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemInfo itemInfo = ItemInfo.fromJson(jsonArray.optJSONObject(i));
                        if (!TextUtils.isEmpty(itemInfo.label)) {
                            result.items.add(itemInfo);
                        }
                    }
                }
                // 按两字节密钥异或还原字段名
                byte[] encodedField = {};
                byte[] fieldMask = {87, -43};
                for (int i = 0, k = 0; i < 10; i++, k++) {
                    if (k >= 2) k = 0;
                    encodedField[i] ^= fieldMask[k];
                }
                result.hasMore = data.optInt(new String(encodedField, StandardCharsets.UTF_8)) == 1;
                result.cursor = cursor;
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            return 2;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] encodedPath = {};
        byte[] pathMask = {-67, -12};
        for (int i = 0, k = 0; i < encodedPath.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            encodedPath[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(encodedPath, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return PaintFactory.commonParams();
    }
}
