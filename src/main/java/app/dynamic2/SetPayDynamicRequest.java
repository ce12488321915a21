/*
 * Sends one caller-supplied value as a signed request and parses the reply into a
 * SetPayDynamicBean describing a paid item. The bean holds price, order id, title, cover, remark,
 * content, pay type, duration, start and end times, status and an optional user block. The base
 * class reads getUrl, getSecret and getHeaders, then passes the response body to parseStatus. That
 * method returns 1 and stores the bean in the inherited tag field, or returns 2 on failure.
 */
package app.dynamic2;

import android.text.TextUtils;

import app.session.ApiClient;

import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.async.pool.ParamEncoder;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayDynamicRequest extends ApiClient.BaseRequest {
    public final String value;

    public SetPayDynamicRequest(String value) {
        super(true);
        this.value = value;
        signRequest = true;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getUrl() {
        return new StringBuilder().append(AppConstants.getBaseUrl())
                .append(xor(new byte[]{}, new byte[]{1, -82})).toString();
    }

    @Override
    public String getSecret() {
        // Unlike the two other requests here, the single key comes from the local xor helper
        // rather than the shared codec. The map variable hides the field, which is why the field
        // is read as this.value.
        Map<String, String> value = new HashMap<>();
        value.put(xor(new byte[]{}, new byte[]{-83, -127}), this.value);
        return ParamEncoder.encode(value);
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject root = new JSONObject(response);
            XorCodec codec = CryptoTables.requestCodec;
            // Fields are read only after the status field equals 200 and the data object is
            // present. Otherwise the method returns 2 and leaves tag unassigned.
            if (root.optInt(codec.decode(new byte[]{}, new byte[]{114, 66})) != 200) return 2;
            JSONObject obj = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (obj == null) {
                return 2;
            }
            SetPayDynamicBean bean = new SetPayDynamicBean();
            // Absent fields take the org.json defaults, an empty string for text and 0 for ints,
            // so a partial reply still yields a bean.
            bean.price = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.orderId = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.title = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.coverUrl = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.remark = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.content = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.payType = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            bean.duration = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            bean.startTime = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.endTime = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.status = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // The user block is optional, and when it is absent bean.userInfo is left as
            // SetPayDynamicBean initialises it.
            JSONObject user = obj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (user != null) {
                DynamicFeedUserInfo userInfo = new DynamicFeedUserInfo();
                userInfo.face = user.optString(codec.decode(new byte[]{}, new byte[]{}));
                userInfo.uid = user.optString(codec.decode(new byte[]{}, new byte[]{}));
                userInfo.nickName = user.optString(codec.decode(new byte[]{}, new byte[]{}));
                userInfo.sex = user.optInt(codec.decode(new byte[]{}, new byte[]{}));
                bean.userInfo = userInfo;
            }
            this.tag = bean;
            return 1;
        } catch (JSONException e) {
            // A malformed body yields 2, the same code as every other failure path in this method.
            byte[] message = {};
            byte[] key = {-72, -94};
            for (int i = 0, k = 0; i < 18; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
            return 2;
        }
    }
}
