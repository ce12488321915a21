/*
 * Fetches one badge's details: the constructor stores the badge id, getHeaders sends it, getUrl
 * joins the base URL with a decoded path, and parseStatus turns a status-200 reply into an
 * ItemRecord that callers read from tag. Any other status, an empty reply or malformed JSON yields
 * 2.
 */
package badge.network;

import android.text.TextUtils;

import app.badge.ItemRecord;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.ThemeStyle;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeDetailRequest extends BaseRequest {

    public String badgeId;

    public BadgeDetailRequest(String badgeId, ResultCallback resultCallback) {
        super(true);

        this.badgeId = badgeId;
        if (resultCallback != null) {
            callback = resultCallback;
        } else {
            callback = new NoOpCallback(BadgeDetailRequest.this);
        }
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(resp);
            XorCodec codec = ChatUtils.codec;
            // The status field must equal exactly 200. optInt returns 0 when the field is missing,
            // which falls through to 2 and leaves tag unchanged.
            if (jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{18, 126})) == 200) {
                JSONObject data = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                // ItemRecord takes a name, a count, a label and a ThemeStyle parsed from a nested
                // object. optString and optInt fill absent fields with defaults, so a sparse data
                // object still succeeds.
                ItemRecord detailBean = new ItemRecord();
                detailBean.name = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                detailBean.count = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                detailBean.label = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                detailBean.info = ThemeStyle.parse(data.optJSONObject(codec.decode(new byte[]{}, new byte[]{})));
                tag = detailBean;
                return 1;
            }
        } catch (JSONException e) {
        }

        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {121, -29};
        // Each path byte is XORed with key[0] or key[1] in turn (here 121 and -29), and k wraps
        // back to 0 after the second byte.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> map = new HashMap<>();
        byte[] name = {};
        byte[] key = {-54, -66};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        // The one header pairs the decoded name with badgeId.
        map.put(new String(name, StandardCharsets.UTF_8), badgeId);
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
