/*
 * Signed request that fetches the tags for a target and type, together with enabled and visible
 * flags and a message. getSecret sends the target id, the type and the current user's id.
 * parseStatus builds a TagsResult from the data object and stores it in tag. Parsed tags go into
 * this request's own tags list, which is cleared before each refill and then shared by reference
 * with the result.
 */
package follow.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.beldetia.follow.bean.DynamicBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsRequest extends ApiClient.BaseRequest {
    public ArrayList<DynamicBean.Tags> tags = new ArrayList<>();

    public final String targetId;
    public final String type;

    /**
     * targetId and type are final, and every getSecret call sends them unchanged.
     */
    public TagsRequest(String targetId, String type) {
        super(true);
        this.targetId = targetId;
        this.type = type;

        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {121, 111};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            path[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String body) {

        if (TextUtils.isEmpty(body)) return 2;

        try {
            //解析数据
            JSONObject jsonObject = new JSONObject(body);
            Strings strings = ChatUtils.requestStrings;
            if (jsonObject.optInt(strings.decode(new byte[]{-90, -52, -76, -52, -96, -53}, new byte[]{-43, -72})) == 200) {
                JSONObject realBody = jsonObject.optJSONObject(strings.decode(new byte[]{}, new byte[]{}));
                if (realBody == null) return 2;

                TagsResult tags = new TagsResult();
                // Each flag is true only when its field equals 1; a missing field reads as 0 and
                // gives false.
                tags.enabled = realBody.optInt(strings.decode(new byte[]{}, new byte[]{})) == 1;
                tags.visible = realBody.optInt(strings.decode(new byte[]{}, new byte[]{})) == 1;
                tags.message = realBody.optString(strings.decode(new byte[]{}, new byte[]{}));

                // When the tag array is missing or empty, the result's tags stays null and this
                // request's list is left untouched.
                JSONArray ids = realBody.optJSONArray(strings.decode(new byte[]{}, new byte[]{}));
                if (ids != null && ids.length() > 0) {
                    // If the public tags list has been set to null, the whole reply is treated as
                    // failure.
                    if (this.tags == null) return 2;
                    if (this.tags.size() > 0) {
                        this.tags.clear();
                    }
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject tagJ = ids.optJSONObject(i);
                        // Non-object elements are skipped, so the list can end up shorter than the
                        // array.
                        if (tagJ == null) continue;
                        DynamicBean.Tags tag = new DynamicBean.Tags();
                        byte[] idName = {};
                        byte[] idMask = {-70, 50};
                        for (int j = 0, k = 0; j < idName.length; j++, k++) {
                            if (k >= idMask.length) k = 0;
                            idName[j] ^= idMask[k];
                        }
                        tag.tag_id = tagJ.optString(new String(idName, StandardCharsets.UTF_8));
                        byte[] nameName = {};
                        byte[] nameMask = {-40, -67};
                        for (int j = 0, k = 0; j < nameName.length; j++, k++) {
                            if (k >= nameMask.length) k = 0;
                            nameName[j] ^= nameMask[k];
                        }
                        tag.tag_name = tagJ.optString(new String(nameName, StandardCharsets.UTF_8));
                        // Every parsed tag starts with isUnSelec set to true.
                        tag.isUnSelec = true;
                        this.tags.add(tag);
                    }
                    // The result shares this list rather than a copy, so a later parse on the same
                    // request changes a result that was already handed out.
                    tags.tags = this.tags;
                }
                this.tag = tags;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {

        Strings strings = ChatUtils.requestStrings;
        HashMap params = new HashMap<>();
        params.put(strings.decode(new byte[]{}, new byte[]{}), this.targetId);
        params.put(strings.decode(new byte[]{}, new byte[]{}), this.type);
        // A current user must exist, because getCurrentUser().userId is read directly.
        params.put(strings.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().userId);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Parsed reply holding the two flags, the message and the tag list; the list stays null when
     * the reply carried no tags.
     */
    public static class TagsResult {
        public boolean enabled;

        public boolean visible;

        public String message;

        public List<DynamicBean.Tags> tags;
    }
}
