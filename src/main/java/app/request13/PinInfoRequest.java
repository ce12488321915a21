package app.request13;

import android.text.TextUtils;

import com.beldetia.legionmodel.PinInfoModel;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PinInfoRequest extends ApiClient.BaseRequest {
    public String userId;
    public String nickname;
    public String avatarUrl;
    public String phone;
    public String remark;

    static {
        // The class initializer decodes two one-byte strings once, when the class loads; neither
        // result is stored.
        byte[] first = {122};
        byte[] firstMask = {75, 19};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            first[i] ^= firstMask[k];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {-13};
        byte[] secondMask = {-63, 82};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            second[i] ^= secondMask[k];
        }
        new String(second, StandardCharsets.UTF_8);
    }

    /**
     * The callback is stored as given, with no NoOpCallback fallback.
     */
    public PinInfoRequest(String userId, String nickname, String avatarUrl, String phone, String remark, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
        this.remark = remark;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(body);
            XorCodec decoder = CosClient.decoder;
            // Fails with 2 unless the top-level code decoded from this byte array and mask equals
            // 200.
            if (json.optInt(decoder.decode(new byte[]{107, 11, 121, 11, 109, 12}, new byte[]{24, 127})) != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // The starting value of 2 means failure if no code is read.
            int code = 2;
            if (data != null) {
                JSONObject innerData = data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                // optInt returns 0 when the inner code field is missing.
                code = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // Without the inner object the request fails with 2, whatever the inner code says.
                if (innerData != null) {
                    PinInfoModel info = PinInfoModel.fromJson(innerData);
                    this.tag = info;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }

            // An inner code of 200 returns 1, 403 returns 403, and a missing code returns 0, so
            // callers can receive values other than 1 and 2.
            return code == 200 ? 1 : code;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] pathKey = {};
        byte[] pathMask = {70, -39};
        for (int i = 0, k = 0; i < pathKey.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathKey[i] ^= pathMask[k];
        }
        return baseUrl + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // A raw HashMap is used; it accepts null values, so any unset profile field is passed to
        // ParamEncoder.encode as null.
        HashMap params = new HashMap<>();
        XorCodec decoder = CosClient.decoder;
        // The logged-in user's id from UserManager goes in alongside the target user's id, under
        // its own key.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getUserId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), nickname);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), avatarUrl);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), phone);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), remark);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
