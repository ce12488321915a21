/*
 * Signed API request whose response handler returns 1 when the JSON status is 200 and the payload
 * object holds a tag string. It stores that string in the inherited tag field and returns 2 for
 * every other outcome. The URL is the base URL plus a path suffix, and the signing secret comes
 * from PaintFactory.getSignKey.
 */
package banner.task;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.chat3.PaintFactory;
import app.share3.AppConstants;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerHttpRequest extends ApiClient.BaseRequest {

    public BannerHttpRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {-78, -39};
        // Each byte is XORed with the key bytes in turn, and the key index wraps back to 0 after
        // its last byte. The result is read as UTF-8.
        for (int i = 0, kl = 0; i < data.length; i++, kl++) {
            if (kl >= key.length) kl = 0;
            data[i] ^= key[kl];
        }
        return sb.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        return PaintFactory.getSignKey();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String content) {
        // Null or empty content counts as failure without a parse attempt.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[]{2, 58})) == 200) {
                JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                // A 200 status without an object payload is treated as failure.
                if (data == null) return 2;

                // getString throws when the key is absent, which lands in the catch and returns 2
                // instead of 1.
                String tag = data.getString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                this.tag = tag;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
