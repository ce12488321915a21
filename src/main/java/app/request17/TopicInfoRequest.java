/*
 * Builds a topic-information request and turns its JSON reply into a TopicResult. The constructors
 * record the flag, an optional room key and a callback. getBaseUrl and getSecret supply the
 * endpoint and the encoded parameters. parseStatus reads the reply's inner object, hands its array
 * and nested object to parseTopics and parseRoomTopic, stores the combined result in the inherited
 * tag field, and returns 1 on success or 2 on failure. Every JSON key and parameter name is
 * produced at run time by CryptoTables.codec.decode.
 */
package app.request17;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.util.CryptoTables;

import com.galvatix.video.chat.request.result.LiveRoomTopicBean;
import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfoRequest extends ApiClient.BaseRequest {
    /**
     * getSecret uses this to choose between two decoded values for a single parameter.
     */
    public boolean enabled;
    /**
     * Optional. Only when it is non-empty does getSecret add the room key and the session token.
     */
    public String roomKey;

    static {
        // Decodes a masked string; the result is not used.
        byte[] data = {};
        byte[] key = {35, 100};
        for (int i = 0, k = 0; i < data.length; ++i, ++k) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Leaves roomKey null, so getSecret sends neither the room nor the token parameter.
     */
    public TopicInfoRequest(boolean bl, ResultCallback callback) {
        super(false);
        this.enabled = bl;
        if (callback != null) {
            this.callback = callback;
            return;
        }
        // A null callback is replaced by a NoOpCallback bound to this request, so the constructor
        // never leaves callback null.
        this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }

    public TopicInfoRequest(boolean bl, String string2, ResultCallback callback) {
        super(false);
        this.enabled = bl;
        this.roomKey = string2;
        if (callback != null) {
            this.callback = callback;
            return;
        }
        this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override
    public int parseStatus(String object) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(object);
            JSONObject jSONObject2 = jSONObject.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{-79, 60}));
            if (jSONObject2 != null) {
                TopicResult topicResult = new TopicResult();
                // If the key is absent, code defaults to 2.
                topicResult.code = jSONObject2.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 2);
                // Any value of zero or below is forced to 1. For example, -3 becomes 1 and 0
                // becomes 1, while a missing key keeps its default of 2.
                if (topicResult.code <= 0) {
                    topicResult.code = 1;
                }
                topicResult.topics = this.parseTopics(jSONObject2.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
                topicResult.roomTopic = this.parseRoomTopic(jSONObject2.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
                this.tag = topicResult;
                return 1;
            }
            // If the inner object is missing, the method returns 2 without touching tag. Only the
            // JSONException branch resets tag to null.
            return 2;
        }
        catch (JSONException jSONException) {
            this.tag = null;
            return 2;
        }
    }

    /**
     * Returns a new list on every call, and an empty one for a null or zero-length array. If any
     * element is not an object, getJSONObject throws. The finally block still returns the same
     * list, so topics parsed before that element are kept and the rest are skipped.
     */
    public final List<VideoTopicInfo> parseTopics(JSONArray jSONArray) {
        ArrayList<VideoTopicInfo> arrayList = new ArrayList<VideoTopicInfo>();
        if (jSONArray == null || jSONArray.length() == 0) {
            return arrayList;
        }
        try {
            try {
                for (int i = 0; i < jSONArray.length(); ++i) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    VideoTopicInfo videoTopicInfo = new VideoTopicInfo();
                    videoTopicInfo.categoryId = jSONObject2.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{-60, 95}), 0);
                    videoTopicInfo.topicId = jSONObject2.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                    videoTopicInfo.topicName = jSONObject2.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");
                    // shown and hot are true only when the value is exactly 1. A value of 2 or a
                    // missing key gives false.
                    videoTopicInfo.shown = jSONObject2.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0) == 1;
                    videoTopicInfo.hot = jSONObject2.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{})) == 1;
                    // Reuses the variable for the optional nested object. When it is absent, the
                    // three child fields keep whatever VideoTopicInfo gives them by default.
                    jSONObject2 = jSONObject2.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                    if (jSONObject2 != null) {
                        videoTopicInfo.childName = jSONObject2.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                        videoTopicInfo.childId = jSONObject2.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                        videoTopicInfo.childTag = jSONObject2.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                    }
                    arrayList.add(videoTopicInfo);
                }
                return arrayList;
            }
            catch (JSONException jSONException) {
                jSONException.toString();
                return arrayList;
            }
        }
        finally {
            return arrayList;
        }
    }

    /**
     * Returns null when the reply has no such object, so TopicResult.roomTopic can be null. shown
     * follows the same exactly-1 rule as the topic items.
     */
    public final LiveRoomTopicBean parseRoomTopic(JSONObject object) {
        if (object == null) {
            return null;
        }
        LiveRoomTopicBean liveRoomTopicBean = new LiveRoomTopicBean();
        boolean bl = object.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{})) == 1;
        liveRoomTopicBean.shown = bl;
        liveRoomTopicBean.topicName = object.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        liveRoomTopicBean.topicId = object.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        return liveRoomTopicBean;
    }

    @Override
    public String getBaseUrl() {
        // The suffix is built by XORing each data byte with the key bytes in turn. The key index
        // wraps to 0 after the second byte.
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {53, -17};
        for (int i = 0, k = 0; i < data.length; ++i, ++k) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Collects the parameters in a raw HashMap and encodes them with ParamEncoder. If getAccount()
     * or getToken() throws a NullPointerException, the stack trace is printed and the map is
     * encoded with only the entries added before the failure.
     */
    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap<>();
        try {
            hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{-125, 62}), UserManager.INSTANCE.getAccount().userId);
            hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                    this.enabled ? CryptoTables.codec.decode(new byte[]{}, new byte[]{}) : CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(this.roomKey)) {
                hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), this.roomKey);
                hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), UserManager.INSTANCE.getToken());
            }
        }
        catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return ParamEncoder.encode(hashMap);
    }

    /**
     * Supplies no request-specific headers.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * code is always at least 1 after parseStatus. topics is never null but may be empty.
     */
    public static class TopicResult {
        public int code;
        public LiveRoomTopicBean roomTopic;
        public List<VideoTopicInfo> topics;
    }
}
