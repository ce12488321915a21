/*
 * Requests a list of topics and wraps them in a TopicListResult. The flag given to the constructor
 * is sent as a parameter by getSecret and is also copied into the result, so the callback can tell
 * which variant was requested. parseStatus requires a top-level array. If that array is missing,
 * getJSONArray throws, and the method sets tag to null and returns 2. Otherwise the parsed list
 * goes into tag and the method returns 1.
 */
package app.request17;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListRequest extends ApiClient.BaseRequest {
    public boolean flag;

    public TopicListRequest(boolean bl, ResultCallback callback) {
        super(false);
        this.flag = bl;
        if (callback != null) {
            this.callback = callback;
            return;
        }
        // A null callback is replaced by a NoOpCallback, so callback is always set.
        this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String object) {
        try {
            JSONObject jSONObject = new JSONObject(object);
            byte[] data = {};
            byte[] key = {38, 59};
            // The array key is built by XORing data with a repeating two-byte key.
            for (int i = 0, k = 0; i < data.length; ++i, ++k) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            JSONArray jSONArray = jSONObject.getJSONArray(new String(data, StandardCharsets.UTF_8));
            TopicListResult topicListResult = new TopicListResult();
            topicListResult.topics = this.parseTopics(jSONArray);
            // Echoes the request flag so consumers of tag can match the reply to the call.
            topicListResult.flag = this.flag;
            this.tag = topicListResult;
            return 1;
        }
        catch (JSONException jSONException) {
            this.tag = null;
            return 2;
        }
    }

    /**
     * Returns an empty list for a null or empty array. A non-object element stops the loop, but
     * the finally block still returns every item parsed up to that point.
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
                    videoTopicInfo.id = jSONObject2.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{-25, -117}), 0);
                    videoTopicInfo.name = jSONObject2.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");
                    videoTopicInfo.link = jSONObject2.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");
                    // String.split treats the decoded separator as a regular expression. A missing
                    // value yields "", which splits into a single empty label rather than none.
                    videoTopicInfo.labels.addAll(Arrays.asList(jSONObject2.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "").split(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))));
                    // Without a default argument, optInt returns 0 when the key is missing or is
                    // not numeric.
                    videoTopicInfo.groupId = jSONObject2.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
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

    @Override
    public String getBaseUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {-12, -1};
        for (int i = 0, k = 0; i < data.length; ++i, ++k) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Sends one parameter whose value is chosen by flag.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                this.flag ? CryptoTables.codec.decode(new byte[]{}, new byte[]{}) : CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(hashMap);
    }

    /**
     * flag mirrors the request that produced topics. topics is empty, never null, when the array
     * had no entries.
     */
    public static class TopicListResult {
        public boolean flag;
        public List<VideoTopicInfo> topics;
    }
}
