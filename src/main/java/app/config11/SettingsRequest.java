/*
 * Defines the settings request for ApiClient: the URL from getPath, language and region headers,
 * no parameter string, and parsing of the raw reply. A reply that parses as JSON is stored in tag
 * as a JSONObject and reported as 1, which matches the result code 1 and JSONObject that
 * ConfigResponseHandler checks for. An empty or unparsable reply is reported as 2.
 */
package app.config11;

import android.text.TextUtils;

import app.checklist.UrlConfig;
import app.letter.service.DeviceInfo2;
import app.letter.service.LocaleHolder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.AppUtils;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置请求类 
 */
public class SettingsRequest extends ApiClient.BaseRequest {
    /**
    	构造方法。
     * 
     * @param callback 用于异步回调接口
    */
    public SettingsRequest(ResultCallback callback) {
        // Passes true to BaseRequest, where BadgeRequest passes false.
        super(true);
        this.callback = callback;
    }

    /**
     * 解析请求状态
     * 
     * @param resultStr 请求结果字符串
     * @return 解析成功返回1，否则返回2
     */
    @Override
    public int parseStatus(String resultStr) {
        byte[] tagBytes = {};
        byte[] tagMask = {-91, -93};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        // The raw reply is logged before any check, so empty replies are logged as well.
        AppUtils.logWithTag(new String(tagBytes, StandardCharsets.UTF_8), resultStr);
        // An empty or null reply is rejected without parsing; for example "" gives 2, while "{}"
        // gives 1 and leaves an empty JSONObject in tag.
        if (TextUtils.isEmpty(resultStr)) {
            return 2;
        }
        try {
            this.tag = new JSONObject(resultStr);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * 获取设置路径
     * 
     * @return 设置路径
     */
    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder();
        String base;
        // In sandbox mode the whole base comes from AppConstants.apiUrl; otherwise it is the host
        // from UrlConfig followed by a decoded suffix. Both branches then get the same decoded
        // path appended.
        if (AppConstants.useSandbox) {
            base = AppConstants.apiUrl;
        } else {
            StringBuilder hostBuilder = new StringBuilder().append(UrlConfig.getHost());
            byte[] hostBytes = {};
            byte[] hostMask = {-62, -65};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                hostBytes[i] ^= hostMask[k];
            }
            base = hostBuilder.append(new String(hostBytes, StandardCharsets.UTF_8)).toString();
        }
        StringBuilder pathBuilder = builder.append(base);
        byte[] pathBytes = {};
        byte[] pathMask = {-80, -61};
        for (int i = 0, k = 0; i < 21; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return pathBuilder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    /**
     * 获取请求参数。
     * 
     * @return 返回null。
     */
    @Override
    public String getSecret() {
        // Supplies no parameter string, unlike BadgeRequest.getSecret, which encodes its token and
        // flag.
        return null;
    }

    /**
     * 获取HTTP请求头部信息
     * 
     * @return HTTP请求头部信息
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Language comes from the held locale and region from DeviceInfo2. Both are logged and
        // then sent as two headers, in a new map built on each call.
        String language = LocaleHolder.get().getLanguage();
        String region = DeviceInfo2.getRegion();
        AppUtils.logWithTag(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + language + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + region);
        headers.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), language);
        headers.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), region);
        return headers;
    }
}
