/*
 * Builds and parses the emoji list request. It targets a path appended to the base URL and sends a
 * keyword plus one fixed parameter, encoded by ParamEncoder. When the response's code field is
 * 200, it parses a data object into recent and hot feed pages. The parsed pair is left in tag, and
 * parseStatus returns 1 for success or 2 for failure.
 */
package emoji.adapter;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.async.pool.ParamEncoder;
import app.feed.model.FeedPage;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class EmojiListRequest extends ApiClient.BaseRequest {

    public static class EmojiListResult {
        /**
         * Both pages are filled from sub-objects of the response's data object.
         */
        public FeedPage recent, hot;
    }

    public String keyword;

    public EmojiListRequest(String id, ResultCallback callback) {
        super(true);
        this.keyword = id;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String response) {
        // A null or empty response fails without being parsed.
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{125, -61})) == 200) {
                    EmojiListResult listResult = new EmojiListResult();
                    JSONObject data = json.optJSONObject(Logger2.codec.decode(new byte[]{}, new byte[]{}));
                    // A missing data object fails even when the code is 200.
                    if (data == null) {
                        return 2;
                    }
                    listResult.recent = FeedPage.parse(data.optJSONObject(Logger2.codec.decode(new byte[]{}, new byte[]{})));
                    listResult.hot = FeedPage.parse(data.optJSONObject(Logger2.codec.decode(new byte[]{}, new byte[]{})));
                    // tag is assigned only on success, so a failed parse leaves its earlier value.
                    tag = listResult;
                    return 1;
                }
            } catch (JSONException ignore) {
            }
        }
        // Reached for malformed JSON or for any code other than 200.
        return 2;
    }

    @Override
    public String getUrl() {
        String url = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-10, -61};
        // The path bytes are XORed with a two-byte repeating key before being read as UTF-8 and
        // appended to the base URL.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        url += new String(path, StandardCharsets.UTF_8);
        return url;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), keyword);
        params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Logger2.codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
