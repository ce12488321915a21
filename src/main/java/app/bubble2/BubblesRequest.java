/*
 * Fetches the bubble settings for one user with a signed request and turns the reply into a
 * BubblesConfig holding a time value, a visibility flag and a list of BubblesItemBean entries.
 * getUrl and getSecret give the endpoint and the encoded user id. parseStatus checks the reply
 * code, then stores either the config or, when the settings object is absent, a plain integer in
 * tag. It returns 1 on success and 2 on any failure.
 */
package app.bubble2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.media2.ResultCallback;

import app.bubble.model.BubblesConfig;

import com.app.stranger.bean.BubblesItemBean;

import app.share3.AppConstants;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubblesRequest extends ApiClient.BaseRequest {

    /**
     * Final, so the id that getSecret sends is fixed at construction.
     */
    public final long userId;

    public BubblesRequest(long userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String jsonString) {
        // Null or empty input returns 2 without parsing; a code other than 200, including a
        // missing one read as 0, also returns 2.
        if (TextUtils.isEmpty(jsonString)) return 2;
        try {
            JSONObject jsonResp = new JSONObject(jsonString);
            int code = jsonResp.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{106, 108}));
            if (code != 200) return 2;
            JSONObject data = jsonResp.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (data == null) return 2;
            JSONObject settings = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // Without a settings object the reply still counts as success: tag gets an Integer
            // taken from data (0 if absent) instead of a BubblesConfig, so consumers must check
            // the type of tag.
            if (settings == null) {
                tag = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                return 1;
            }

            BubblesConfig result = new BubblesConfig();
            result.timeMillis = settings.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // Only the exact value 1 counts as visible; 0, 2 or a missing field all give false.
            result.visible = settings.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == 1;

            JSONArray listJson = settings.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // A missing or empty array means this method never assigns result.bubbles.
            if (listJson != null && listJson.length() > 0) {
                ArrayList<BubblesItemBean> bubbles = new ArrayList<>();
                int len = listJson.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = listJson.optJSONObject(i);
                    // Non-object entries are skipped, so the list can be shorter than the array;
                    // for example, three entries where one is a plain number yield two beans.
                    if (jsonObject == null) continue;

                    // Missing string fields come back as empty strings and missing ints as 0, so a
                    // partial entry still produces a bean.
                    BubblesItemBean bean = new BubblesItemBean();
                    bean.uid = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{29, 101}));
                    bean.nickname = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.avatar = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.gender = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.age = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.title = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{18, -7, 30, -24, 57, -1, 9, -14, 18, -7, 8, -24}, new byte[]{}));
                    bean.subtitle = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.content = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.image = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.voiceDuration = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.voiceUrl = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.state = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bubbles.add(bean);
                }
                result.bubbles = bubbles;
            }
            // The config is stored whenever settings existed, even with no bubbles in it.
            tag = result;
            return 1;
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-10, -47});
            e.getMessage();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-34, -68});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramList = new HashMap<>();
        // userId goes in as its decimal string, and a second fixed pair is added before
        // ParamEncoder.encode produces the returned secret.
        paramList.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(userId));
        paramList.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 at key.length, so key bytes repeat across longer data; a
        // non-empty data array needs a non-empty key, or key[0] is out of bounds.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
