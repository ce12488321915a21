/*
 * Builds a signed request for a page of dynamics from an endpoint chosen by the caller, and parses
 * the reply into a Result2 with the total, the cursor and a DynamicBean list. baseUrl serves
 * twice: getUrl appends it as the trailing path, and getSecret compares it with the hot and video
 * endpoint values to decide whether to add version parameters. parseStatus copies the request's
 * haveVoice flag into each bean, lets the bean fill further data from its raw JSON, and attaches
 * mention maps to its hot comments by position. It returns 1 with tag set, or 2 for a non-200
 * status, an empty list or a JSONException.
 */
package api.request4;

import android.text.TextUtils;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicHotCommentBean;
import com.beldetia.follow.message.DynamicConstant;
import com.google.gson.Gson;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.text.TextBuilder;
import app.connection.FileLogger;
import app.service.provider.ProviderFacade;

/**
 * 动态列表请求接口
 */
public class DynamicListRequest extends ApiClient.BaseRequest {
    /**
     * Sent through String.valueOf, so a null id goes out as the text "null".
     */
    public String userId;
    /**
     * Assigned only when the caller passes a non-empty value; otherwise it stays null.
     */
    public String baseUrl;
    public String action;
    /**
     * Set only by the longer constructor; sent only when non-empty.
     */
    public String category;
    /**
     * Set only by the longer constructor; sent only when non-empty.
     */
    public String subType;
    /**
     * Copied into every parsed bean; it stays false when the shorter constructor is used.
     */
    public boolean haveVoice;
    public Gson gson = new Gson();

    /**
     * @param baseUrl  ：相关的基础url
     * @param action   ：相关的基础action
     * @param userId   ：请求的用户的id
     * @param callback :回调
     */
    public DynamicListRequest(String baseUrl, String action, String userId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        // An empty baseUrl leaves the field unset rather than storing empty text.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
        this.action = action;
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * Adds category, subType and haveVoice to what the shorter constructor sets, and applies the
     * same rule for an empty baseUrl.
     */
    public DynamicListRequest(String baseUrl, String action, String userId, String category, String subType, boolean haveVoice, ResultCallback callback) {
        super(false);
        this.userId = userId;
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
        this.action = action;
        this.haveVoice = haveVoice;
        this.category=category;
        this.subType=subType;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // userId and action are always put into the map; category and subType are added only when
        // non-empty. For example, a hot-list request with no category and no subType carries
        // userId, action, the version name and one fixed value.
        HashMap<String, String> deson = new HashMap<>();
        deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(userId));
        deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), action);
        if (!TextUtils.isEmpty(category)) {
            deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), category);
        }
        if (!TextUtils.isEmpty(subType)) {
            deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), subType);
        }
        // The hot and video endpoints both add the app version name plus a fixed recovered value;
        // any other endpoint adds neither.
        if (baseUrl.equals(DynamicConstant.HOT_DYNAMIC_URL.getVal())) {
            deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
            deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (baseUrl.equals(DynamicConstant.VIDEO_DYNAMIC_URL.getVal())) {
            deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
            deson.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return ParamEncoder.encode(deson);
    }

    @Override
    public String getUrl() {
        // The result is the base URL, a fixed recovered segment, then baseUrl, so the caller's
        // value becomes the last part of the path.
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.getBaseUrl());
        byte[] _tmpDecodeBytes = {};
        byte[] _tmpKeyBytes = {80, -7};
        int _retLength = _tmpDecodeBytes.length;
        int _kLength = _tmpKeyBytes.length;
        int _i = 0;
        int _k = 0;
        while (_i < _retLength) {
            if (_k >= _kLength) {
                _k = 0;
            }

            _tmpDecodeBytes[_i] = (byte) (_tmpDecodeBytes[_i] ^ _tmpKeyBytes[_k]);
            _i++;
            _k++;
        }

        builder.append(new String(_tmpDecodeBytes, StandardCharsets.UTF_8)).append(baseUrl);
        return builder.toString();
    }

    @Override
    public int parseStatus(String script) {
        try {
            JSONObject jSONObject = new JSONObject(script);
            // A missing status reads as 0 through optInt and returns 2.
            int keyStatusCode = jSONObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{-105, 83}));
            if (keyStatusCode != 200) {
                return 2;
            }
            Result2 result2 = new Result2();
            // The total is read with optInt, so a missing total becomes 0 instead of failing the
            // parse.
            int keyTotalCount = jSONObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            String keyTotalCursor = jSONObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            result2.total = keyTotalCount;
            result2.cursor = keyTotalCursor;

            JSONArray keyTotalList = jSONObject.optJSONArray(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            // An absent or empty list returns 2 before anything is stored in tag.
            if (keyTotalList == null || keyTotalList.length() <= 0) {
                return 2;
            }

            if (result2.dynamics == null) {
                result2.dynamics = new ArrayList<>();
            }

            int dnv;
            for (dnv = 0; dnv < keyTotalList.length(); dnv++) {
                String itemJson = keyTotalList.optString(dnv);
                DynamicBean dynamicBean = gson.fromJson(itemJson, DynamicBean.class);

                if (dynamicBean != null) {
                    // Each bean takes the flag from this request, then fills its other data from
                    // the same raw JSON text.
                    dynamicBean.setHaveVoice(this.haveVoice);
                    dynamicBean.fillOtherData(itemJson);
                    JSONObject itemObject = keyTotalList.optJSONObject(dnv);

                    byte[] _tmpDecodeBytes = {};
                    byte[] _tmpKeyBytes = {94, 76};
                    int _retLength = _tmpDecodeBytes.length;
                    int _kLength = _tmpKeyBytes.length;
                    int _i = 0;
                    int _k = 0;
                    while (_i < _retLength) {
                        if (_k >= _kLength) {
                            _k = 0;
                        }

                        _tmpDecodeBytes[_i] = (byte) (_tmpDecodeBytes[_i] ^ _tmpKeyBytes[_k]);
                        _i++;
                        _k++;
                    }
                    // The raw hot-comment array is read from the item under a key recovered by the
                    // XOR loop above.
                    JSONArray hotComments = itemObject.optJSONArray(new String(_tmpDecodeBytes, StandardCharsets.UTF_8));
                    if (hotComments != null) {
                        for (int m = 0; m < hotComments.length(); m++) {
                            String itemHotCommentJson = hotComments.getString(m);

                            List<DynamicHotCommentBean> hotCommentBeans = dynamicBean.getHot_comments();
                            // Mention maps are attached by index only while the bean has a parsed
                            // hot comment at that position; raw entries beyond the bean's list are
                            // skipped.
                            if (hotCommentBeans != null && m < hotCommentBeans.size()) {
                                DynamicHotCommentBean hotCommentInfo = hotCommentBeans.get(m);
                                Map<String, JSONArray> atMap = DynamicBean.parseAtJson(itemHotCommentJson);
                                hotCommentInfo.setmAtMap(atMap);
                            }
                        }
                    }
                    result2.dynamics.add(dynamicBean);
                }
            }
            // tag is set only after every item has been processed.
            this.tag = result2;
            return 1;
        } catch (JSONException e) {
            String logTag = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{})).append(e);
            FileLogger.logEvent(logTag, TextBuilder.appendXorCodecAndString(AppUtils.xorDecoder, new byte[]{}, new byte[]{}, builder, script));
            return 2;
        }
    }

    /**
     * 返回的数据的封装
     */
    public static class Result2 {
        /**
         * Total count, 0 when the reply lacks it.
         */
        public int total;
        /**
         * Cursor read with optString from the reply.
         */
        public String cursor;
        /**
         * Non-null beans in reply order; set only on the success path.
         */
        public ArrayList<DynamicBean> dynamics;
    }
}
