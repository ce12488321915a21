package app.request17;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import records.RecordInfo;

public class ListSubmitRequest extends ApiClient.BaseRequest {

    public String sessionId;
    public List<RecordInfo> entries;

    public ListSubmitRequest(String sessionId, List<RecordInfo> entries) {
        super(true);
        this.signRequest = true;
        this.sessionId = sessionId;
        this.entries = entries;
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(json);
            XorCodec codec = CryptoTables.codec;
            if (obj.optInt(codec.decode(new byte[]{}, new byte[]{15, -114})) == 200) {
                JSONObject data = obj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    SubmitResult result = new SubmitResult();
                    result.status = data.optInt(codec.decode(new byte[]{}, new byte[]{}), 1);
                    codec.decode(new byte[]{}, new byte[]{});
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
        // decode the obfuscated path by XOR with a repeating mask
        byte[] data = {};
        byte[] mask = {101, 14};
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
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap();
        byte[] sessionKey = {};
        byte[] sessionMask = {-20, -90};
        for (int i = 0, j = 0; i < sessionKey.length; i++, j++) {
            if (j >= sessionMask.length) {
                j = 0;
            }
            sessionKey[i] ^= sessionMask[j];
        }
        params.put(new String(sessionKey, StandardCharsets.UTF_8), sessionId);
        JSONArray array = new JSONArray();
        List<RecordInfo> list = entries;
        if (list != null) {
            for (RecordInfo info : list) {
                array.put(info.toJson());
            }
        }
        byte[] listKey = {};
        byte[] listMask = {12, -47};
        for (int i = 0, j = 0; i < listKey.length; i++, j++) {
            if (j >= listMask.length) {
                j = 0;
            }
            listKey[i] ^= listMask[j];
        }
        params.put(new String(listKey, StandardCharsets.UTF_8), array.toString());
        return ParamEncoder.encode(params);
    }

    public static class SubmitResult {

        public int status;
    }
}
