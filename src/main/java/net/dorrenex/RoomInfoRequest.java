/*
 * Requests default room information for a video ID. It parses the reply into a RoomDefaultInfoBean
 * holding a title, a description and a list of VideoTopicInfo topics, and leaves the bean in the
 * inherited tag. getSecret sends the ID under a name decoded by a XOR loop, and getUrl appends a
 * XOR-decoded path to the base URL. parseStatus returns 1 for success or 2 for failure.
 */
package net.dorrenex;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.video.chat.presenter.nineroomtype.RoomDefaultInfoBean;
import com.galvatix.video.chat.request.result.VideoTopicInfo;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import app.util.CryptoTables;

public class RoomInfoRequest extends ApiClient.BaseRequest {
    public String value;

    /**
     * The video ID is the only parameter getSecret sends; signRequest and callback are inherited
     * fields set here.
     */
    public RoomInfoRequest(String videoId,  ResultCallback listener) {
        super(false);
        value = videoId;
        signRequest = true;
        callback = listener;
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) return 2;
        try {
            JSONObject data = new JSONObject(json);
            // Any value other than 200 under this key fails with 2 before the body is read.
            if (data.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{(byte) 0x38, (byte) 0xd0})) != 200) {
                return 2;
            }
            data = data.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            // The bean is built only when a data object is present; without one, the method still
            // returns 1 below and tag is not assigned.
            if (data != null) {
                RoomDefaultInfoBean object = new RoomDefaultInfoBean();
                object.title = data.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                object.desc = data.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                JSONArray datArray = data.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                // A missing or empty topics array leaves object.topics as the bean sets it and
                // still succeeds.
                if (datArray != null && datArray.length() > 0) {
                    ArrayList<VideoTopicInfo> mList = new ArrayList<VideoTopicInfo>();
                    JSONObject item;
                    int mSize = datArray.length();
                    for (int i = 0; i < mSize; i++) {
                        item = datArray.optJSONObject(i);
                        VideoTopicInfo info = new VideoTopicInfo();
                        // optInt gives 0 and optString gives an empty string when an item lacks
                        // the key.
                        info.topicId = item.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{(byte) 0xb8, (byte) 0x1e}));
                        info.topicName = item.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                        // Only a value of exactly 1 marks the topic selected; 0, 2 or a missing
                        // key give false.
                        info.selected = item.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{})) == 1;
                        mList.add(info);
                    }
                    object.topics=mList;
                }
                tag = object;

            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {(byte) 0x9f, (byte) 0x40};
        // XOR-decode the path with a repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            // With this two-byte mask byte i is XORed with mask[i % 2]; for example, byte 1 uses
            // 0x40.
            if (j >= mask.length) j = 0;
            path[i] ^= mask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        byte[] name = {};
        byte[] mask = {(byte) 0xfd, (byte) 0x08};
        // XOR-decode the parameter name with a repeating mask
        for (int i = 0, j = 0; i < name.length; i++, j++) {
            // The same wrap rule applies here; for example, byte 4 uses mask[0], which is 0xfd.
            if (j >= mask.length) j = 0;
            name[i] ^= mask[j];
        }
        hashMap.put(new String(name, StandardCharsets.UTF_8), value);
        return (ParamEncoder.encode(hashMap));
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
