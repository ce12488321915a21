/*
 * Parses a JSON string into a status, a count and a list of HotList entries. All keys come from
 * ChatUtils.decoderE. Any JSONException is logged and makes parse return null instead of a partial
 * result, so callers must check for null.
 */
package app.session;

import androidx.annotation.Nullable;

import app.chat.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotListResponse {
    public int count;
    public int status;
    /**
     * Filled only by parse, and holds only entries whose uid is not empty.
     */
    private List<HotList> allHot;

    @Nullable
    public static HotListResponse parse(String jsonString) {
        try {
            HotListResponse response = new HotListResponse();
            response.allHot = new ArrayList<>();
            JSONObject root = new JSONObject(jsonString);
            // getJSONArray and getInt throw when their keys are missing, which aborts the whole
            // parse.
            JSONArray allHotArray = root.getJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{112, -114}));
            response.status = root.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

            // Without the count key, count is the raw array length, taken before blank uids are
            // dropped. For example, 5 items with one blank uid give count 5 but only 4 entries.
            if (root.has(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                response.count = root.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            } else {
                response.count = allHotArray.length();
            }

            // getJSONObject throws when an element is not an object, which also ends the parse
            // with null.
            for (int i = 0, n = allHotArray.length(); i < n; i++) {
                JSONObject item = allHotArray.getJSONObject(i);
                HotList dalneza = new HotList();
                // optString returns an empty string, not null, for a missing key, so the isEmpty
                // test below is what drops entries without a uid.
                dalneza.uid = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-73, 121}));
                dalneza.uname = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                dalneza.face = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                // This field alone passes a decoded fallback as optString's default instead of the
                // empty string.
                dalneza.is_verified = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                dalneza.level = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                dalneza.cnt = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                dalneza.sex = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                dalneza.relation = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                dalneza.badgeUrl = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

                if (dalneza.uid != null && !dalneza.uid.isEmpty()) {
                    response.allHot.add(dalneza);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the list held in the field, so changes made by the caller show up in this response.
     */
    public List<HotList> getAllHot() {
        return this.allHot;
    }

    /**
     * One entry as read from the array. Every field is a string taken by optString, with no
     * conversion.
     */
    public static class HotList {
        public String badgeUrl;
        public String cnt;
        public String face;
        public String is_verified;
        public String level;
        public String relation;
        public String sex;
        public String uid;
        public String uname;
    }
}
