/*
 * Builds one signed API request from three string inputs and parses its JSON reply. getUrl appends
 * a path, decoded from bytes, to the base URL. getSecret packs the inputs into a keyed map for
 * ParamEncoder. parseStatus returns 1 after storing a SetPayDynamicBean in the inherited tag
 * field, and 2 on every failure. Field names used for the map and the JSON are decoded from byte
 * arrays through CryptoTables.tableL at each use.
 */
package app.dynamic2;

import android.text.TextUtils;

import app.session.ApiClient;

import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayDynamicRequest2 extends ApiClient.BaseRequest {

    /**
     * Request inputs, stored as given by the constructor and sent only through getSecret.
     */
    public String dynamicId;
    public String targetId;
    public String extra;

    // Decodes string constants; the results are not kept.
    static {
        CryptoTables.tableL.decode(new byte[]{62}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    }

    public SetPayDynamicRequest2(String dynamicId, String targetId, String extra) {
        super(true);
        this.dynamicId = dynamicId;
        this.targetId = targetId;
        this.extra = extra;
        // This runs after super(true) returns, so this value replaces whatever the base
        // constructor set.
        signRequest = true;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-19, 62};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // XOR-decode the path with a repeating key
        while (i < length) {
            // The key index wraps to 0, so the key repeats: with a two-byte key, path bytes 0, 1,
            // 2 and 3 use key bytes 0, 1, 0 and 1.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // The path array is changed in place, so the loop must finish before the bytes are
            // turned into a string.
            path[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        // The XORed bytes are read as UTF-8 and appended after the base URL.
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public String getSecret() {
        // Each input goes under its own decoded key, and a null input is stored as a null value.
        // HashMap keeps no insertion order.
        HashMap<String, String> secretMap = new HashMap<>();
        secretMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), dynamicId);
        secretMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), targetId);
        secretMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extra);
        return ParamEncoder.encode(secretMap);
    }

    @Override
    public int parseStatus(String data) {
        // A null or empty reply fails with 2 before any parsing is tried.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(data);
            // The double negation means the reply goes on only when the status field equals 200.
            // optInt yields 0 for a missing or non-numeric field, so such replies fall through to
            // 2.
            if (!(json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-114, 3})) != 200)) {
                JSONObject dataObject = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // A missing or non-object data field fails with 2, and tag is left unchanged.
                if (dataObject == null) {
                    return 2;
                }

                // optString gives "" and optInt gives 0 for absent fields, so a partial reply
                // still fills the bean with empty or zero values instead of failing.
                SetPayDynamicBean bean = new SetPayDynamicBean();
                bean.price = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.orderId = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.title = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.coverUrl = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.remark = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.content = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.payType = dataObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.duration = dataObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.startTime = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                bean.endTime = dataObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                // The user-info block is optional: when it is absent, bean.userInfo keeps its
                // default and parsing still succeeds.
                JSONObject userInfoJson = dataObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (userInfoJson != null) {
                    DynamicFeedUserInfo userInfo = new DynamicFeedUserInfo();
                    userInfo.face = userInfoJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    userInfo.uid = userInfoJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    userInfo.nickName = userInfoJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    userInfo.sex = userInfoJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    bean.userInfo = userInfo;
                }

                // The parsed bean reaches callers only through the inherited tag field, and only
                // on this success path.
                tag = bean;
                return 1;
            }
            // Any status other than 200 ends here with 2.
            return 2;
        } catch (JSONException e) {
            byte[] message = {};
            byte[] key = {-4, -110};
            int i = 0;
            int keyIndex = 0;
            // XOR-decodes a message that is then not used
            while (i < 18) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            e.getMessage();
            // Only the JSONObject constructor above can throw JSONException, so a malformed reply
            // reports 2 without touching tag.
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied; callers receive null, not an empty map.
        return null;
    }
}
