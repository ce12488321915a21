/*
 * Builds a request for a remote item list. The URL path, the status field and the header name are
 * each derived by an XOR loop. parseStatus treats status 0 as success and stores the parsed
 * ItemListResponse in tag for the callback side to use.
 */
package remoteconfig;

import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfigRequest extends ApiClient.BaseRequest {
    public CommonConfigRequest(final ResultCallback resultCallback) {
        super(false);
        // A null callback is replaced by a NoOpCallback, so the request always has a callback to
        // deliver to.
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
        return null;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] bs = {};
        byte[] key = {115, 16};
        // XORs each bs byte with key[k], wrapping k to 0 at key.length; the decoded string is
        // appended to the base URL.
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        return baseUrl + new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * 解析响应， 结果写入tag，返回状态
     *
     * @param jsonString 服务端响应的数据
     * @return 解析状态。如果成功，则为1，否则为2
     */
    @Override
    public int parseStatus(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);

            byte[] bs = {};
            byte[] key = {-70, -46};
            for (int i = 0, k = 0; i < bs.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bs[i] ^= key[k];
            }
            // optInt returns 0 when the field is missing or not numeric, so a response without it
            // also counts as success.
            int status = obj.optInt(new String(bs, StandardCharsets.UTF_8));
            if (status == 0) {//success
                // The whole response string is passed on, not just the status;
                // ItemListResponse.parse catches its own errors.
                this.tag = ItemListResponse.parse(jsonString);
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * 设置要提交的header信息
     *
     * @return header
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headerList = new HashMap<>();
        byte[] bs = {};
        byte[] key = {32, 7};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        // The header value is the current user ID as a string, under a name decoded by the same
        // XOR loop.
        headerList.put(new String(bs, StandardCharsets.UTF_8), String.valueOf(ProviderFacade.provider.getUserId()));
        return headerList;
    }
}
