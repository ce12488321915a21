package app.request17;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionCheckRequest extends ApiClient.BaseRequest {

    public String credential = "";
    public String accountName;

    static {
        // decode the obfuscated string by XOR with a repeating key
        byte[] data = {};
        byte[] mask = {19, 88};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public SessionCheckRequest(String accountName, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.accountName = accountName;
        this.signRequest = true;
    }

    public SessionCheckRequest(String accountName, String credential) {
        super(false);
        this.accountName = accountName;
        this.credential = credential;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String json) {
        int status = 2;
        JSONObject obj = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                obj = new JSONObject(json);
                byte[] data = {};
                byte[] mask = {63, 67};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    data[i] ^= mask[j];
                }
                status = obj.optInt(new String(data, StandardCharsets.UTF_8));
                if (status != 3000001) {
                    status = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tag = obj;
        return status;
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] mask = {-22, -80};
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
        byte[] nameKey = {};
        byte[] nameMask = {44, 125};
        for (int i = 0, j = 0; i < nameKey.length; i++, j++) {
            if (j >= nameMask.length) {
                j = 0;
            }
            nameKey[i] ^= nameMask[j];
        }
        params.put(new String(nameKey, StandardCharsets.UTF_8), this.accountName);
        byte[] credentialKey = {};
        byte[] credentialMask = {-35, -52};
        for (int i = 0, j = 0; i < credentialKey.length; i++, j++) {
            if (j >= credentialMask.length) {
                j = 0;
            }
            credentialKey[i] ^= credentialMask[j];
        }
        params.put(new String(credentialKey, StandardCharsets.UTF_8), this.credential);
        params.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(params);
    }
}
