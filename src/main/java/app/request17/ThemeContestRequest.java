package app.request17;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;

import com.app.immsg.bean.ThemeContestBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;

public class ThemeContestRequest extends ApiClient.BaseRequest {

    public String contestId;

    public ThemeContestRequest(String contestId) {
        super(true);
        this.signRequest = true;
        this.contestId = contestId;
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // decode the obfuscated key by XOR with a repeating mask
            byte[] statusKey = {};
            byte[] statusMask = {71, -60};
            for (int i = 0, j = 0; i < statusKey.length; i++, j++) {
                if (j >= statusMask.length) {
                    j = 0;
                }
                statusKey[i] ^= statusMask[j];
            }
            if (obj.optInt(new String(statusKey, StandardCharsets.UTF_8)) == 200) {
                byte[] dataKey = {};
                byte[] dataMask = {40, -36};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) {
                        j = 0;
                    }
                    dataKey[i] ^= dataMask[j];
                }
                JSONObject data = obj.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                if (data != null) {
                    tag = ThemeContestBean.fromJson(data);
                    return 1;
                }
            }
        } catch (JSONException e) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] mask = {-2, 60};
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
        byte[] idKey = {};
        byte[] idMask = {95, -76};
        for (int i = 0, j = 0; i < idKey.length; i++, j++) {
            if (j >= idMask.length) {
                j = 0;
            }
            idKey[i] ^= idMask[j];
        }
        params.put(new String(idKey, StandardCharsets.UTF_8), contestId);
        return ParamEncoder.encode(params);
    }
}
