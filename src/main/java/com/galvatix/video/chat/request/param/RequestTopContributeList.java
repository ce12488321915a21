/*
 * Builds a request for a contributor ranking list and turns its JSON reply into a Result holding
 * the ranked entries plus the caller's own rank, gap, contribution and reward fields. The
 * constructor stores the URL and callback. executeWithCommonParams merges the SDK's common
 * parameters into params and registers the callback. getSecret encodes whatever params hold at the
 * moment it is called, so the common parameters only appear in it after executeWithCommonParams
 * has run. When a reply arrives, parseStatus hands the body to parseTopContributeList and keeps
 * the parsed Result in the inherited tag field.
 */
package com.galvatix.video.chat.request.param;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ProfileHolder;
import app.session.UserManager;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.request.result.IconListResult;
import com.zalvirix.immsgmodel.NameTailLightBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

import app.core3.AppManager;

import app.support2.Preferences;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

public class RequestTopContributeList extends ApiClient.BaseRequest {
    public ResultCallback listener;
    public String url;
    /**
     * Request parameters start empty; in this class only executeWithCommonParams fills them, and
     * getSecret encodes them.
     */
    public HashMap<String, String> params = new HashMap();

    public static class Result extends IconListResult {
        public int myContribute;
        public int myGap;
        /**
         * -1 is both the field default and the value the parser falls back to when the reply
         * carries no rank.
         */
        public int myRank = -1;
        public String topRewardIcon;
        public String topRewardInfo;
        public String timezone;
        public long countdown;
    }

    public RequestTopContributeList(String url, ResultCallback listener) {
        super(true);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    @Override
    public String getSecret() {
        // Encodes the current params map, so anything added after this call is not reflected in
        // the returned value.
        return ParamEncoder.encode(this.params);
    }

    // Returns 1 when a non-empty body was handed to the parser, 2 otherwise.
    @Override
    public int parseStatus(String commodityL) {
        try {
            if (TextUtils.isEmpty(commodityL)) {
                return 2;
            }
            // The parser returns null on a JSONException, and that null is still stored in tag
            // while this method reports 1.
            this.tag = parseTopContributeList(commodityL);
            return 1;
        } catch (Exception e) {
            // Any other exception thrown while parsing ends up here, reports 2 and leaves tag
            // unchanged.
            e.printStackTrace();
            return 2;
        }
    }

    public RequestTopContributeList executeWithCommonParams() {
        // putAll overwrites, so a key already present in params is replaced by the common value.
        Map<String, String> defultParams = CommonsSDK.getCommonParams();
        this.params.putAll(defultParams);
        // Registers the stored listener with the base request and returns this for chaining.
        setCallback(this.listener);
        return this;
    }

    public static Result parseTopContributeList(String commodityL ) {
        try {
            Result result = new Result();
            // The list is created before any parsing, so a successful parse with an empty array
            // still returns an empty, non-null list.
            result.data = new ArrayList();
            JSONObject jsonResult = new JSONObject(commodityL);
            JSONArray array = jsonResult.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            int value = jsonResult.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            // As a side effect, one top-level integer (0 when absent) is saved to preferences
            // under the current user's token before the other fields are read.
            Preferences.getInstance(AppManager.getAppContext()).saveUserValue(UserManager.getInstance().getToken(), value);
            result.timezone = jsonResult.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            result.topRewardIcon = jsonResult.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            result.topRewardInfo = jsonResult.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // Rank falls back to -1, matching the field default, while contribution, gap and
            // countdown fall back to 0.
            result.myRank = jsonResult.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), -1);
            result.myContribute = jsonResult.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            result.countdown = jsonResult.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            result.myGap = jsonResult.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = array.optJSONObject(i);
                IconListResult.Data data = new IconListResult.Data();
                data.uid = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                // The nickname comes from one key when the entry has it and from another key
                // otherwise, so either reply shape fills the field.
                if (object.has(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
                    data.nickname = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                } else {
                    data.nickname = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                }
                data.face = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                // type gets a default when missing, and then one particular value is replaced by
                // another.
                data.type = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), CryptoTables.decode(new byte[]{}, new byte[]{}));
                if (data.type.equals(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
                    data.type = CryptoTables.decode(new byte[]{}, new byte[]{});
                }
                // verify_type defaults to 2 when the entry lacks it.
                data.verify_type = object.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 2);
                data.contribute = object.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
                data.level = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), CryptoTables.decode(new byte[]{}, new byte[]{}));
                data.badgeUrl = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                // Both subscription flags are true only when the stored integer is exactly 1, so a
                // missing key or any other value gives false.
                data.isSubscribe = object.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})) == 1;
                data.isSubscribeUpgrade = object.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})) == 1;
                // Nested objects are passed on as found, which is null when absent, to their own
                // parsers.
                data.mOptionalRight = ProfileHolder.ResponseInfo.parse(object.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{})));
                data.nameTailLightBean = NameTailLightBean.fromJson(object.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{})));

                data.isMysterious = (object.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))) == 1;
                data.mysteryIdentifier = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                // Entries are appended in array order, so the list keeps the order the reply
                // gives.
                result.data.add(data);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
