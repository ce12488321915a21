/*
 * Defines one badge API call for ApiClient: a path made from the base URL plus a decoded suffix, a
 * parameter string encoding the token and a 0 or 1 flag, no extra headers, and a parser that
 * accepts only status 200. On any other status it copies a string from the response's nested
 * object into tag. An empty reply or a JSON parse error returns 2 without touching tag.
 */
package app.net8;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 徽章请求类 继承自基础API客户端请求类
 */
public class BadgeRequest extends ApiClient.BaseRequest {
    /**
     * The "" default is overwritten by the constructor with whatever is passed, null included.
     */
    public String token = "";
    public boolean secure;

    /**
     * 构造方法。
     * 
     * @param token 请求参数中携带的令牌。
     * @param secure 作为请求参数传递的标志。
     * @param callback 请求回调接口实现，用于处理请求结果。
     */
    public BadgeRequest(String token, boolean secure, ResultCallback callback) {
        // Passes false to BaseRequest, where SettingsRequest passes true.
        super(false);
        this.token = token;
        this.secure = secure;
        this.callback = callback;
    }

    /**
     * 解析状态码  通过解析请求的返回内容，根据内容中的状态码和相关信息，判断请求的结果。
     * 
     * @param response 待解析的请求内容
     * @return 状态码为200时返回1；否则记录返回的信息并返回2。
     */
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // A missing or non-numeric status field reads as 0 through optInt and so counts as
                // failure.
                if (json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{-93, -61})) == 200) {
                    return 1;
                }
                JSONObject message = json.optJSONObject(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                // When the nested object is absent, tag becomes "" rather than null, so this
                // failure path never leaves tag null.
                this.tag = message != null ? message.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) : "";
                return 2;
            } catch (JSONException json) {
                json.printStackTrace();
                return 2;
            }
        }
    }

    /**
       获取路径信息 该方法用于获取服务器请求的路径。
        
       @return 服务器请求的路径。
     */
    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathMask = {104, -108};
        for (int i = 0, k = 0; i < 16; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    /**
     * 获取请求参数 将令牌和标志放入参数表并编码。
     * 
     * @return 编码后的请求参数。
     */
    @Override
    public String getSecret() {
        HashMap<String, String> param = new HashMap<>();
        byte[] tokenParamBytes = {};
        byte[] tokenParamMask = {-57, -16};
        for (int i = 0, k = 0; i < tokenParamBytes.length; i++, k++) {
            if (k >= tokenParamMask.length) {
                k = 0;
            }
            tokenParamBytes[i] ^= tokenParamMask[k];
        }
        // The token is stored exactly as held, with no empty check.
        param.put(new String(tokenParamBytes, StandardCharsets.UTF_8), this.token);
        byte[] secureParamBytes = {};
        byte[] secureParamMask = {-108, -97};
        for (int i = 0, k = 0; i < secureParamBytes.length; i++, k++) {
            if (k >= secureParamMask.length) {
                k = 0;
            }
            secureParamBytes[i] ^= secureParamMask[k];
        }
        // The flag goes in as the int 1 for true and 0 for false, along with the map and the
        // decoded parameter name, to ViewHelper.appendAndPut.
        ViewHelper.appendAndPut(new StringBuilder(), this.secure ? 1 : 0, "", param, new String(secureParamBytes, StandardCharsets.UTF_8));
        // The encoded form of the map is this request's parameter string.
        return ParamEncoder.encode(param);
    }
    /**
     * 获取HTTP请求头部信息
     * 
     * @return 返回null。
     */
    @Override
    public Map<String, String> getHeaders() {
        // Sends no extra headers, unlike SettingsRequest, which adds language and region.
        return null;
    }
}
