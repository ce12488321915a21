/*
 * Fetches a page of like entries: the constructor stores uid and nickname, getSecret sends them as
 * two encoded parameters, and getUrl appends a path to the base URL. parseStatus accepts only a
 * 200 reply that carries an array. From it, it builds a LikesResult with a count, a cursor and one
 * DynamicLikesBean per object element, and hands it back through tag with status 1. Every other
 * outcome returns 2 and leaves the raw reply text in tag.
 */
package api.request4;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.connection.FileLogger;
import app.session.ApiClient;
import app.session.ThemeStyle;
import app.text.TextBuilder;
import app.util.AppUtils;

import com.beldetia.follow.bean.DynamicLikesBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikesRequest extends ApiClient.BaseRequest {
    public String uid;
    public String nickname;
    public LikesRequest(String uid, String nickname, ResultCallback callback){
        super(false);
        this.uid = uid;
        this.nickname = nickname;
        useEncryption = false;
        signRequest = true;
        this.callback = callback;
    }
    @Override
    public int parseStatus(String str) {
        try{
            JSONObject json = new JSONObject(str);
            XorCodec decoder = AppUtils.xorCodec;
            int code = json.optInt(decoder.decode(new byte[]{}, new byte[]{12, 93}));
            if(code == 200){
                // Count and cursor come from the top-level object via optInt and optString, so a
                // missing field gives 0 or an empty string rather than an exception.
                LikesResult result = new LikesResult();
                result.count = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                result.cursor = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray array = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                // A missing or non-array list counts as a failure even though the code was 200.
                if(array == null){
                    tag = str;
                    return 2;
                }
                ArrayList<DynamicLikesBean> likes = new ArrayList<>();
                for(int i=0;i<array.length();i++){
                    // Each element is parsed in its own try, so one bad entry is logged and
                    // skipped while the rest of the list is still returned.
                    try{
                        JSONObject cur = array.optJSONObject(i);
                        // Elements that are not objects make optJSONObject return null and are
                        // dropped, so likes can end up shorter than array.length().
                        if (null != cur) {
                            DynamicLikesBean like = new DynamicLikesBean();
                            like.setFace(cur.optString(decoder.decode(new byte[]{}, new byte[]{-79, 108})));
                            like.setUid(cur.optString(decoder.decode(new byte[]{}, new byte[]{})));
                            like.setNickname(cur.optString(decoder.decode(new byte[]{}, new byte[]{})));
                            // The nested object goes to ThemeStyle.parse as is and is null when
                            // the field is absent.
                            like.setMarquee(ThemeStyle.parse(cur.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}))));
                            likes.add(like);
                        }
                    }catch (Exception e){
                        String str1 = decoder.decode(new byte[]{}, new byte[]{-5, 61});
                        String str2 = decoder.decode(new byte[]{}, new byte[]{});
                        FileLogger.logEvent(str1, str2 + e + decoder.decode(new byte[]{}, new byte[]{}) + str);
                    }
                }
                result.likes = likes;
                tag = result;
                return 1;
            }
        }catch (JSONException e){
            XorCodec decoder = AppUtils.xorCodec;
            String str1 = decoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e);
            FileLogger.logEvent(str1, TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, str));
        }
        tag = str;
        return 2;
    }

    /**
     * Success payload built by parseStatus; likes is set to a fresh list there, so it is never
     * null after a status 1, though it may be empty.
     */
    public static class LikesResult{
        public int count;
        public String cursor;
        public List<DynamicLikesBean> likes;
    }

    // errors are ignored
    @Override
    public void onError2(Exception e) {

    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {-62, -99};
        // Same alternating two-byte scheme as xorDecode, written inline: k cycles 0, 1, 0, 1, so
        // even positions use key[0] and odd positions use key[1].
        for (int i = 0, k = 0; i < 26; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onJsonResponse(JSONObject obj) {
        super.onJsonResponse(null);
    }

    @Override
    public String getSecret() {
        HashMap<String,String> params = new HashMap<>();
        // Both values go into one HashMap, which keeps no insertion order; a null uid or nickname
        // is stored as a null value.
        params.put(xorDecode(new byte[]{}, new byte[]{0, 92}), uid);
        params.put(xorDecode(new byte[]{}, new byte[]{85, 2}), nickname);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
