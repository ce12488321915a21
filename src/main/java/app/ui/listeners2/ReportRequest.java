/*
 * Requests one page of results around a location and keeps the parsed JSON reply in tag. The page,
 * location and radius values from the constructor go into the map returned by getHeaders, along
 * with the user's token and the app version. getSecret returns null. parseStatus returns 2 only
 * for an empty reply and 1 otherwise.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import app.media2.ResultCallback;

import app.session.ApiClient;

import app.session.UserManager;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.params.ViewHelper;

import app.service.provider.ProviderFacade;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends ApiClient.BaseRequest {

    /**
     * Set once by the constructor; getHeaders reads all five each time it is called.
     */
    public int pageIndex;
    public int pageCount;
    public double lat;
    public double lng;
    public int radius;

    /**
     * 构造函数，初始化请求参数
     * @param report 未使用
     * @param pageIndex 页索引
     * @param pageCount 每页数量
     * @param lat 纬度
     * @param lng 经度
     * @param radius 范围
     * @param callback 回调
     */
    public ReportRequest(boolean report, int pageIndex, int pageCount,
                         double lat, double lng, int radius, ResultCallback callback) {
        // callback is kept exactly as passed, without the NoOpCallback default that
        // SubscriptionRequest applies.
        super(true);
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
        this.callback = callback;
    }

    /**
     * 解析响应状态
     * @param jsonStr 返回的JSON字符串
     * @return 状态码
     */
    @Override
    public int parseStatus(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            // A reply that is not valid JSON is logged and still returns 1, and tag keeps whatever
            // value it had before.
            tag = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取API端点地址
     * @return 完整的API地址
     */
    @Override
    public String getRequestUrl() {
        // Appends to the base URL a path made by XORing bs with the repeating two-byte key and
        // reading the result as UTF-8.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bs = {};
        byte[] key = {-41, -19};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
    }

    /**
     * 获取请求参数
     * @return 参数的Map
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        headers.put(codec.decode(bs, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // The token is read from UserManager on each call, so every map holds the token current at
        // that moment.
        headers.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // The integer fields go through ViewHelper.appendAndPut with the map and a key. lat and
        // lng below are put as their Java string forms, so 31.5 becomes "31.5".
        ViewHelper.appendAndPut(new StringBuilder(), pageCount, "", headers, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), pageIndex, "", headers, codec.decode(new byte[]{}, new byte[]{}));
        headers.put(codec.decode(new byte[]{}, new byte[]{}), "" + lat);
        headers.put(codec.decode(new byte[]{}, new byte[]{}), "" + lng);
        ViewHelper.appendAndPut(new StringBuilder(), radius, "", headers, codec.decode(new byte[]{}, new byte[]{}));
        // The version name from ProviderFacade and one more fixed pair complete the map.
        headers.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        headers.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        return headers;
    }

    /**
     * 此请求不使用
     * @return null
     */
    @Override
    public String getSecret() {
        return null;
    }
}
