/*
 * Signed request that returns a numeric range. parseStatus reads a content object from the
 * response and copies its two integer bounds into a RangeInfo stored in tag. The URL is the base
 * URL plus a path decoded by an XOR loop, and the secret comes from ParamEncoder.
 */
package remoteconfig;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyRequest extends ApiClient.BaseRequest {
    public StrategyRequest(ResultCallback callback) {
        super(true);
        // The callback is stored as given; unlike the other requests, no NoOpCallback is put in
        // place of null.
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * 解析响应， 结果写入tag，返回状态
     *
     * @param respStr 服务端响应的数据
     * @return 解析状态。如果成功，则为1，否则为2
     */
    @Override
    public int parseStatus(String respStr) {
        // TextUtils.isEmpty covers both null and "", and either one returns 2.
        if (TextUtils.isEmpty(respStr)) {
            return 2;
        }

        String jsonString = respStr;

        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject contentJson = json.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{35, 22}));
            RangeInfo range = new RangeInfo();
            // optInt gives 0 for a missing bound; for example, a content object with only the
            // maximum yields minValue 0.
            range.minValue = contentJson.optInt(CryptoTables.codec.decode(new byte[]{},
                    new byte[]{}));
            range.maxValue = contentJson.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            // Returns 1 whenever the content object parses, without checking any status field.
            this.tag = range;
            return 1;
        } catch (JSONException e) {
            // Malformed JSON returns 2 and leaves tag unchanged.
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] bs = {};
        byte[] key = {94, 72};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        return baseUrl + new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * 返回签名密钥
     *
     * @return 签名密钥
     */
    @Override
    public String getSecret() {
        // The secret is whatever ParamEncoder produces from a null parameter map.
        return ParamEncoder.encode((Map<String, ?>) null);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Two bounds copied directly from the response, with no check that minValue is at most
     * maxValue.
     */
    public static class RangeInfo {
        public int minValue;
        public int maxValue;
    }
}
