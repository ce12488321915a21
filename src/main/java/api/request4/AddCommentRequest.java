/*
 * Sends a comment's text for one dynamic item, together with any mentioned users, and turns the
 * server's JSON reply into a result code plus a tag object. getUrl appends a decoded path to the
 * shared base URL. getSecret packs dynamicId, content, the mentioned user ids and one JSON object
 * per mention, built by atBeanToJson, into a single map for ParamEncoder. parseStatus reads the
 * reply's status: 200 yields a CommentBean with its mention map, 400 yields an ErrorInfo, and
 * every other status or a JSON parse failure yields 2.
 */
package api.request4;

import com.beldetia.follow.bean.CommentBean;
import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;
import com.google.gson.Gson;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.connection.FileLogger;
import app.text.TextBuilder;
import app.async.pool.ParamEncoder;

public class AddCommentRequest extends ApiClient.BaseRequest {
    public Gson gson;
    public String content;
    /**
     * Only the values are read, never the keys; the map may be null or empty, and then no mentions
     * are sent.
     */
    public HashMap<String, DynamicAtBean> atMap;
    public String dynamicId;


    public AddCommentRequest(String dynamicId, String content, HashMap<String, DynamicAtBean> atMap, ResultCallback callback) {
        super(false);
        if (gson == null) {
            gson = new Gson();
        }
        this.dynamicId = dynamicId;
        this.content = content;
        this.atMap = atMap;
        // These inherited flags are set after super(false), so they override whatever the base
        // constructor chose: encryption off, signing on.
        this.useEncryption = false;
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * Returns 1 for status 200 with a CommentBean in tag, 10 for status 400 with an ErrorInfo in
     * tag, and 2 otherwise; for example, status 500 matches neither branch and reaches the final
     * return 2.
     */
    @Override
    public int parseStatus(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{-107, -31}));
            if (status == 200) {
                // getString throws JSONException when the key is absent, so a 200 reply without
                // this field goes to the catch block and returns 2 rather than 1.
                CommentBean commentBean = gson.fromJson(jsonObject.getString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{})), CommentBean.class);
                // The mention map comes from a separate field of the same reply and is attached
                // before the bean is published in tag.
                commentBean.setmAtMap(DynamicBean.parseAtJson(jsonObject.getString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}))));
                tag = commentBean;
                return 1;
            } else if (status == 400) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.code = jsonObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                // Only code 40002 carries a message, taken from the first element of an array
                // field; for any other code, message stays null.
                if (errorInfo.code == 40002) {
                    JSONArray jsonArray = jsonObject.optJSONArray(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    if (jsonArray.length() > 0) {
                        errorInfo.message = jsonArray.optString(0);
                    }
                }
                tag = errorInfo;
                return 10;
            }
        } catch (JSONException e) {
            // Logs the exception followed by the raw reply before falling through to return 2.
            String logTag = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder()
                    .append(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{})).append(e);
            FileLogger.logEvent(logTag, TextBuilder.appendDecoded(AppUtils.xorDecoder, new byte[]{}, new byte[]{}, builder, json));
        }
        return 2;
    }

    /**
     * Builds a three-field object holding the user id, nickname and mention type; returns null for
     * a null bean or when put throws, and getSecret skips null results.
     */
    public final JSONObject atBeanToJson(DynamicAtBean bean) {
        if (bean == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{34, 6}), bean.getUser_id());
            object.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), bean.getNickName());
            object.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), bean.getAtType());
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the obfuscated string with a repeating key
        byte[] data = {};
        byte[] key = {-86, 54};
        // The key index j wraps to 0 at key.length, so the key bytes repeat: byte 0 is XORed with
        // -86, byte 1 with 54, and byte 2 with -86 again.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * The ids entry is put even when there are no mentions, as the string of an empty JSON array.
     */
    @Override
    public String getSecret() {
        HashMap map = new HashMap<>();
        map.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicId);
        map.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), content);
        String idsKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
        JSONArray array = new JSONArray();
        if (atMap != null && atMap.size() != 0) {
            // HashMap iteration order is unspecified, so the order of ids in the array is not
            // fixed between runs.
            for (Map.Entry<String, DynamicAtBean> entry : atMap.entrySet()) {
                array.put(entry.getValue().getUser_id());
            }
        }
        map.put(idsKey, array.toString());
        // XOR-decode the obfuscated string with a repeating key
        byte[] data = {};
        byte[] key = {9, -114};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        String atKey = new String(data, StandardCharsets.UTF_8);
        JSONObject jsonObject = new JSONObject();
        if (atMap != null && atMap.size() != 0) {
            try {
                for (Map.Entry<String, DynamicAtBean> entry : atMap.entrySet()) {
                    JSONObject object = atBeanToJson(entry.getValue());
                    if (object != null) {
                        // Mentions are keyed by nickname, so of two mentions sharing a nickname
                        // only the one iterated last remains; a JSONException ends the loop but
                        // keeps the entries added so far.
                        jsonObject.put(entry.getValue().getNickName(), object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        map.put(atKey, jsonObject.toString());
        return ParamEncoder.encode(map);
    }

    /**
     * Holds a 400 reply's error code and, for code 40002 only, its message.
     */
    public static class ErrorInfo {
        public int code;
        public String message;
    }
}
