/*
 * Builds a signed request for a user's dynamic notices, sending only the user id, and parses the
 * reply into a Result2 holding the total, the cursor and a DynamicNoticeInfo list. getUrl appends
 * a fixed recovered path to the shared base URL. parseStatus returns 1 with tag set only when the
 * status is 200 and the list has entries. A non-200 status returns 2 at once; an empty list or a
 * caught JSONException falls through to the final return 2.
 */
package api.request4;

import com.beldetia.follow.bean.DynamicNoticeInfo;
import com.google.gson.Gson;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * 动态通知列表请求接口
 */
public class NoticeListRequest extends ApiClient.BaseRequest {
    /**
     * Sent through String.valueOf, so a null id goes out as the text "null".
     */
    public String userId;
    public Gson gson = new Gson();

    /**
     * Stores the user id and callback and switches on signing; no other parameters exist.
     */
    public NoticeListRequest(String userId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders(){return null;}

    @Override
    public String getSecret() {
        // Builds a one-entry map whose key is recovered by the XOR loop and whose value is userId,
        // then encodes it with ParamEncoder.
        HashMap<String, String> deson = new HashMap<>();
        byte[] _tmpDecodeBytes = {};
        byte[] _tmpKeyBytes = {-73, -10};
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
        deson.put(new String(_tmpDecodeBytes, StandardCharsets.UTF_8), String.valueOf(userId));
        return ParamEncoder.encode(deson);
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.getBaseUrl());
        byte[] _tmpDecodeBytes = {};
        byte[] _tmpKeyBytes = {57, -81};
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

        builder.append(new String(_tmpDecodeBytes, StandardCharsets.UTF_8));
        return builder.toString();
    }

    @Override
    public int parseStatus(String script) {
        try {
            JSONObject jSONObject = new JSONObject(script);
            // optInt turns a missing status into 0, which returns 2.
            int keyStatusCode = jSONObject.optInt(AppUtils.xorDecoder.decode(new byte[]{-3, -1, -17, -1, -5, -8}, new byte[]{-114, -117}));
            if (keyStatusCode != 200) {
                return 2;
            }
            Result2 result2 = new Result2();
            // The total is read with optInt, so a missing value gives 0 rather than an error.
            int keyTotalCount = jSONObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            String keyTotalCursor = jSONObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            result2.total = keyTotalCount;
            result2.cursor = keyTotalCursor;

            JSONArray keyTotalList=jSONObject.optJSONArray(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            // A non-empty list is the only way to reach tag and the return of 1.
            if (keyTotalList!= null && keyTotalList.length() > 0) {
                if (result2.notices == null) {
                    result2.notices = new ArrayList<DynamicNoticeInfo>();
                }
                for (int dnv = 0; dnv < keyTotalList.length(); dnv++) {
                    // Each item is read as text so Gson can map it to a notice.
                    String itemJson = keyTotalList.getString(dnv);
                    DynamicNoticeInfo dynamicNoticeInfo = gson.fromJson(itemJson, DynamicNoticeInfo.class);
                    // Items that Gson maps to null are dropped, so notices may be shorter than the
                    // reply list.
                    if (dynamicNoticeInfo != null) {
                        result2.notices.add(dynamicNoticeInfo);
                    }
                }
                this.tag = result2;
                return 1;
            }
        } catch (JSONException e) {
            String logTag = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{})).append(e);
            FileLogger.logEvent(logTag, TextBuilder.appendXorCodecAndString(AppUtils.xorDecoder, new byte[]{}, new byte[]{}, builder, script));
        }
        // Reached when the list is absent or empty, and after a logged JSONException.
        return 2;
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
         * Non-null notices in reply order; set only on success.
         */
        public ArrayList<DynamicNoticeInfo> notices;
    }
}
