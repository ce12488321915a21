/*
 * Request whose successful response is reduced to a single version number. No signing secret or
 * headers are supplied. parseStatus reads a decoded status field, and on status 0 it stores a
 * ResultParser in tag.
 */
package remoteconfig;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LegacyStrategyRequest extends ApiClient.BaseRequest {
    public LegacyStrategyRequest(final ResultCallback resultCallback) {
        super(false);
        // A null callback is replaced by a NoOpCallback, as in the other unsigned requests.
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }
    /**
     * 返回签名密钥
     *
     * @return 签名密钥
     */
    @Override
    public String getSecret() {
        // No signing secret is supplied for this request.
        return null;
    }

    /**
     * 解析响应， 结果写入tag，返回状态
     *
     * @param respStr 服务端响应的数据
     * @return 解析状态。如果成功，则为1，否则为2
     */
    @Override
    public int parseStatus(String respStr) {
        String jsonString = respStr;

        try {
            JSONObject json = new JSONObject(jsonString);
            byte[] bs = {};
            byte[] key = {-28, -72};
            // XORs bs positions 0 to 3 with key bytes, wrapping k to 0 after 2; the string is the
            // name of the status field.
            for (int i = 0, k = 0; i < 4; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
            }
            int status = json.optInt(new String(bs, StandardCharsets.UTF_8));
            // optInt yields 0 for a missing status as well, which is also treated as success.
            if (status == 0) {
                this.tag = new ResultParser().parse(jsonString);
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] bs = {};
        byte[] key = {-64, 124};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        return baseUrl + new String(bs, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are sent.
        return null;
    }

    /**
     * 响应解析类。
     */
    public static class ResultParser {
        public int version;
        /**
         * Fills and returns a new instance rather than this one, so callers must use the return
         * value.
         */
        public ResultParser parse(String jsonString) {
            ResultParser data = new ResultParser();
            if (!jsonString.isEmpty()) {
                try {
                    JSONObject jsonOuter = new JSONObject(jsonString);
                    jsonOuter.optInt(ChatUtils.codec.decode(new byte[]{}, new byte[]{99, -85}), 0);
                    jsonOuter.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), "");
                    // If the nested object is missing, optJSONObject returns null and the chained
                    // call throws; the catch below leaves version at 0.
                    data.version = jsonOuter.optJSONObject(ChatUtils.codec.decode(new byte[]{}, new byte[]{}))
                            .optInt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return data;
        }
    }
}
