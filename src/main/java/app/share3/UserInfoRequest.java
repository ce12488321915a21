/*
 * An API request that fetches information about one user, identified by userId. The constructor
 * passes false to the base request, stores the callback and marks the request as signed. getUrl
 * appends a fixed path to the base URL, and getHeaders sends userId under a single header.
 * parseStatus reads the JSON response. When its status field is 200 and the data object holds an
 * entry keyed by userId, it stores that entry's two string fields in a Result2 placed in the
 * inherited tag field.
 */
package app.share3;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {
    public String userId;

    public UserInfoRequest(String userId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.callback = callback;
        this.signRequest = true;
    }

    // Returns 1 when a result was parsed, 2 otherwise.
    @Override
    public int parseStatus(String response) {
        // An empty or null response gives status 2 without any parsing.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            XorCodec codec = ChatUtils.codec;
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{66, 69})) == 200){
                JSONObject data=json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if(data!=null){
                    // The data object is keyed by user ID, so only the entry for this request's
                    // userId is read and any other entries are ignored.
                    JSONObject item = data.optJSONObject(userId);
                    if(null != item){
                        // tag is set only on this success path; when status 2 is returned it keeps
                        // whatever value it held before.
                        tag = new Result2();
                        ((Result2)tag).name = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                        ((Result2)tag).url = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body is printed and falls through to status 2.
            e.printStackTrace();
        }
        return 2;
    }


    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bs = {};
        byte[] key = {50, -46};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) k = 0;
            bs[i] ^= key[k];
        }
        return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        byte[] bs = {};
        byte[] key = {-96, -21};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) k = 0;
            bs[i] ^= key[k];
        }
        params.put(new String(bs, StandardCharsets.UTF_8), userId);
        return params;
    }

    @Override
    public String getSecret() {
        return null;
    }

    /**
     * The holder that parseStatus fills and places in tag; both fields come from optString on the
     * user's entry.
     */
    public static class Result2 {
        public String name;
        public String url;
    }
}
