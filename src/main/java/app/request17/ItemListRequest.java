package app.request17;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import records.RecordInfo;

public class ItemListRequest extends ApiClient.BaseRequest {

    public ItemListRequest() {
        super(true);
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(json);
            XorCodec codec = CryptoTables.codec;
            int statusCode = obj.optInt(codec.decode(new byte[]{}, new byte[]{-94, 22}));
            if (statusCode == 200) {
                JSONObject data = obj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    ItemListResult result = new ItemListResult();
                    result.items = new ArrayList<>();
                    JSONArray items = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject td = items.getJSONObject(i);
                        XorCodec itemCodec = CryptoTables.codec;
                        int tdType = td.optInt(itemCodec.decode(new byte[]{}, new byte[]{-66, 49}), -1);
                        if (tdType != 1101 && tdType != 1102) break;
                        String id = td.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String tdName = td.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String thumbUrl = td.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String downloadUrl = td.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        int fileSize = td.optInt(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String extra = td.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        RecordInfo recordInfo = new RecordInfo();
                        recordInfo.id = id;
                        recordInfo.type = tdType;
                        recordInfo.name = tdName;
                        recordInfo.url = thumbUrl;
                        recordInfo.coverUrl = downloadUrl;
                        recordInfo.size = fileSize;
                        recordInfo.extra = extra;
                        result.items.add(recordInfo);
                    }
                    // decode the obfuscated key by XOR with a repeating mask
                    byte[] listKey = {};
                    byte[] listMask = {-43, 40};
                    for (int i = 0, j = 0; i < listKey.length; i++, j++) {
                        if (j >= listMask.length) {
                            j = 0;
                        }
                        listKey[i] ^= listMask[j];
                    }
                    JSONArray vs = data.optJSONArray(new String(listKey, StandardCharsets.UTF_8));
                    for (int i = 0; i < vs.length(); i++) {
                        JSONObject v = vs.getJSONObject(i);
                        XorCodec itemCodec = CryptoTables.codec;
                        int vType = v.optInt(itemCodec.decode(new byte[]{}, new byte[]{-56, -4}), -1);
                        if (vType != 1101 && vType != 1102) break;
                        String id = v.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String vName = v.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String videoUrl = v.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String thumbUrl = v.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        int fileSize = v.optInt(itemCodec.decode(new byte[]{}, new byte[]{}));
                        String extra = v.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                        RecordInfo recordInfo = new RecordInfo();
                        recordInfo.id = id;
                        recordInfo.type = vType;
                        recordInfo.name = vName;
                        recordInfo.url = videoUrl;
                        recordInfo.coverUrl = thumbUrl;
                        recordInfo.size = fileSize;
                        recordInfo.extra = extra;
                        result.items.add(recordInfo);
                    }

                    tag = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] mask = {85, 109};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        return null;
    }

    public static class ItemListResult {

        public List<RecordInfo> items;
    }
}
