/*
 * Sends the user's token and a room id to a fixed endpoint and, on a 200 reply, reads source
 * details into an ItemSummary stored in tag. The body is encoded by ParamEncoder, and the path is
 * built with the same in-place XOR helper that GearListTask uses.
 */
package app.request15;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import anchor.subscription.ItemSummary;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubStatusTask extends ApiClient.BaseRequest {

    /**
     * Read each time getSecret runs, so the value current at that moment is what gets sent.
     */
    public String roomId;

    public SubStatusTask(String roomId, ResultCallback cb) {
        super(true);
        this.callback = cb;

        this.roomId = roomId;
    }

    // XORs data in place with a repeating key and reads the result as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // Same cycling-key rule: k resets once it reaches the key's end, and a non-empty input
        // needs a non-empty key.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{16, -30});
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        // The token is taken from the shared UserManager session at the moment the body is built.
        params.put(xor(new byte[]{}, new byte[]{17, -88}), UserManager.instance.getToken());
        params.put(xor(new byte[]{}, new byte[]{-7, 4}), roomId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String s) {
        if (TextUtils.isEmpty(s))
            return 2;
        try {
            final JSONObject result = new JSONObject(s);
            // A missing status field reads as 0 through optInt and so maps to 2.
            int status = result.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-125, -46})) == 200 ? 1 : 2;
            if (status == 1) {
                // From here the data object and its two strings are required: getJSONObject and
                // getString throw when they are absent, and the catch then returns 2 despite the
                // 200 code, leaving tag unset.
                final JSONObject dataObj = result.getJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                JSONObject itemList = dataObj.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                ItemSummary subInfo = new ItemSummary();
                subInfo.sourceName = dataObj.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                subInfo.sourceExtra = dataObj.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // The nested objects are optional: each missing level leaves the remaining
                // ItemSummary fields unset, and type and id fall back to 0 when group exists but
                // lacks them.
                if (null != itemList) {
                    subInfo.sourceUrl = itemList.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    JSONObject item = itemList.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    if (null != item) {
                        JSONObject group = item.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        if (null != group) {
                            subInfo.sourceType = group.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
                            subInfo.sourceId = group.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
                        }
                    }
                }
                this.tag = subInfo;
            }
            return status;
        } catch (Exception ignore) {
        }
        return 2;
    }
}
