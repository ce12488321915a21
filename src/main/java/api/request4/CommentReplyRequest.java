/*
 * Requests reply data for a comment and turns the JSON answer into a CommentReplyResult. The
 * constructor stores the owner and reply ids, and getSecret packs both into an encoded parameter
 * string. getUrl appends a path to the shared base URL. parseStatus checks the status value,
 * converts each array element with Gson plus DynamicBean.parseAtJson, and leaves the result in
 * tag. It returns 1 on success and 2 otherwise.
 */
package api.request4;

import com.beldetia.follow.bean.CommentReplayInfo;
import com.beldetia.follow.bean.DynamicBean;
import com.google.gson.Gson;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyRequest extends ApiClient.BaseRequest {
    public Gson gson;
    public String replyId;
    public String ownerId;

    /**
     * The first argument becomes ownerId and the second replyId, so callers must pass them in that
     * order; swapped, each id is sent under the other's parameter key in getSecret.
     */
    public CommentReplyRequest(String str, String str2, ResultCallback resultCallback) {
        super(false);
        this.gson = new Gson();
        this.replyId = str2;
        this.ownerId = str;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        // The path suffix comes from XORing each byte with a two-byte key whose index cycles 0, 1,
        // 0, 1; for a three-byte array the key positions used would be 0, 1, 0.
        byte[] bArr = {};
        byte[] bArr2 = {-61, -54};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only a status of 200 leads to parsing; a missing status reads as 0 through optInt
            // and falls through to return 2.
            if (jSONObject.optInt(AppUtils.xorCodec.decode(new byte[]{98, 102, 112, 102, 100, 97}, new byte[]{17, 18})) == 200) {
                CommentReplyResult commentReplyResult = new CommentReplyResult();
                commentReplyResult.code = jSONObject.optInt(AppUtils.xorCodec.decode(new byte[0], new byte[0]));
                jSONObject.optString(AppUtils.xorCodec.decode(new byte[0], new byte[0]));
                commentReplyResult.message = jSONObject.optString(AppUtils.xorCodec.decode(new byte[0], new byte[0]));
                JSONArray optJSONArray = jSONObject.optJSONArray(AppUtils.xorCodec.decode(new byte[0], new byte[0]));
                // A 200 response whose array is missing or empty still returns 2 and leaves tag
                // untouched, so a return of 1 means at least one array element was present.
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    commentReplyResult.replies = new ArrayList<>();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        String optString = optJSONArray.optString(i);
                        // Each element is read as a string and fed to Gson; elements that come
                        // back null are skipped, so replies can be empty even though 1 is
                        // returned.
                        CommentReplayInfo commentReplayInfo = this.gson.fromJson(optString, CommentReplayInfo.class);
                        if (commentReplayInfo != null) {
                            commentReplayInfo.setmAtMap(DynamicBean.parseAtJson(optString));
                            // tag briefly holds each parsed reply, but the assignment after the
                            // loop replaces it with the whole result, so after a return of 1 tag
                            // is the CommentReplyResult.
                            this.tag = commentReplayInfo;
                            commentReplyResult.replies.add(commentReplayInfo);
                        }
                    }
                    this.tag = commentReplyResult;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged together with the raw response and falls through to return
            // 2.
            FileLogger.logEvent(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendXorCodecAndString(AppUtils.xorCodec, new byte[]{}, new byte[]{}, new StringBuilder().append(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{})).append(e), str));
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] bArr = {};
        byte[] bArr2 = {-74, 120};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        // String.valueOf turns a null replyId into the text "null", whereas ownerId below is put
        // into the map as-is.
        hashMap.put(new String(bArr, StandardCharsets.UTF_8), String.valueOf(this.replyId));
        byte[] bArr3 = {};
        byte[] bArr4 = {-27, -56};
        int i3 = 0;
        for (int i4 = 0; i4 < bArr3.length; i4++) {
            if (i3 >= 2) {
                i3 = 0;
            }
            bArr3[i4] = (byte) (bArr3[i4] ^ bArr4[i3]);
            i3++;
        }
        hashMap.put(new String(bArr3, StandardCharsets.UTF_8), this.ownerId);
        // Both key/value pairs go to ParamEncoder.encodeMap, whose output becomes this request's
        // parameter string.
        return ParamEncoder.encodeMap(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Holds the parsed response; replies is non-null whenever parseStatus returned 1 with this
     * object in tag.
     */
    public static class CommentReplyResult {
        public int code;
        public String message;
        public ArrayList<CommentReplayInfo> replies;
    }
}
