/*
 * API request that asks the server for values of several keys at once and maps each key to its
 * returned value. getSecret joins the keys into one parameter with a separator between them and
 * adds the token, depth and fallback flag; getHeaders supplies none. parseStatus first checks a
 * result field: on a match it stores an int in tag and succeeds. Otherwise it builds a
 * key-to-value map from a nested object, using a default value for keys that have no entry.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiKeyParamsRequest extends ApiClient.BaseRequest {

    /**
     * The key order sets the order in the joined parameter; a null or empty list makes parseStatus
     * return 2 once the response passes its first checks.
     */
    public final List<String> keys;
    public final int depth;
    public final boolean fallback;

    public MultiKeyParamsRequest(ResultCallback callback, List<String> keys, int depth, boolean fallback) {
        super(true);
        this.keys = keys;
        this.depth = depth;
        this.fallback = fallback;
        this.callback = callback;

    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // When the result field matches a fixed value, the response is treated as a plain
                // integer result and no map is built.
                String result = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{-5, -42, -23, -42, -3, -47}, new byte[]{-120, -94}));
                if (CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(result)) {
                    tag = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    return 1;
                }

                JSONObject objectUserInfo = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                // Without this object the response cannot be used, and status 2 is returned before
                // any keys are examined.
                if (objectUserInfo == null) {
                    return 2;
                }
                HashMap<String, String> map = new HashMap<>();
                JSONObject success = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                JSONObject object = success.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // defaultValue is "" when its field is missing, because optString without a
                // fallback returns an empty string, not null.
                String defaultValue = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))
                        .optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                if (keys == null || keys.size() == 0) {
                    return 2;
                } else {
                    // No per-key object and no default: tag becomes an empty map and the status is
                    // 2.
                    if (object == null && TextUtils.isEmpty(defaultValue)) {

                        tag = map;
                        return 2;
                    } else if (object == null && !TextUtils.isEmpty(defaultValue)) {

                        // No per-key object but a default: every key maps to the default, so keys
                        // [a, b] with default d give {a=d, b=d}.
                        for (int i = 0; i < keys.size(); i++) {
                            map.put(keys.get(i), defaultValue);
                        }

                        tag = map;
                        return 1;
                    }
                    // With a per-key object, a non-empty value wins and the default is the
                    // fallback; a key with neither is left out. Keys [a, b], object {a: x} and
                    // default d give {a=x, b=d}.
                    for (int i = 0; i < keys.size(); i++) {
                        String id = object.optString(keys.get(i));
                        if (!TextUtils.isEmpty(id)) {
                            map.put(keys.get(i), id);
                        } else if (!TextUtils.isEmpty(defaultValue)) {
                            map.put(keys.get(i), defaultValue);

                        }

                    }
                    tag = map;

                }

            } catch (JSONException e) {
                // Parse errors are printed and fall through to status 1 without setting tag.
                e.printStackTrace();
            }

            return 1;
        }

    }

    @Override
    public String getUrl() {
        byte[] bt = {};
        byte[] bt1 = {-62, -39};
        for (int i = 0, j = 0; i < bt.length; i++, j++) {
            if (j >= bt1.length) j = 0;
            bt[i] ^= bt1[j];
        }
        return AppConstants.getBaseUrl() + new String(bt, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> result = new HashMap<>();
        byte[] bt = {};
        byte[] bt1 = {-64, 21};
        for (int i = 0, j = 0; i < bt.length; i++, j++) {
            if (j >= bt1.length) j = 0;
            bt[i] ^= bt1[j];
        }
        result.put(new String(bt, StandardCharsets.UTF_8), UserManager.instance.getToken());
        // value stays null when keys is null or empty, and that null is put into the map as it is.
        String value = null;
        if (keys != null && keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {

                // The last key gets no trailing separator and every earlier key is followed by a
                // one-character separator, so keys [a, b, c] join as a, separator, b, separator,
                // c.
                if (i == keys.size() - 1) {
                    if (value == null) {
                        value = keys.get(i);
                    } else {
                        value = TextBuilder.newBuilderWith(value).append(keys.get(i)).toString();
                    }
                } else {
                    if (value == null) {
                        byte[] bt11 = {-71};
                        byte[] bt21 = {-107, 32};
                        for (int m = 0, j = 0; m < bt11.length; m++, j++) {
                            if (j >= bt21.length) j = 0;
                            bt11[m] ^= bt21[j];
                        }
                        value = new StringBuilder().append(keys.get(i))
                                .append(new String(bt11, StandardCharsets.UTF_8))
                                .toString();
                    } else {
                        byte[] bt13 = {-91};
                        byte[] bt22 = {-119, 60};
                        for (int m = 0, j = 0; m < bt13.length; m++, j++) {
                            if (j >= bt22.length) j = 0;
                            bt13[m] ^= bt22[j];
                        }
                        value = TextBuilder.newBuilderWith(value).append(keys.get(i))
                                .append(new String(bt13, StandardCharsets.UTF_8))
                                .toString();
                    }
                }
            }
        }
        result.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), value);
        String depthKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // depth is passed to ViewHelper.appendAndPut with a fresh StringBuilder and an empty
        // string, the same way DeviceInfoRequest handles its numeric headers.
        ViewHelper.appendAndPut(new StringBuilder(), depth, "", result, depthKey);
        // The fallback flag picks one of two decoded values for the same key.
        result.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), fallback ? CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) : CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        return ParamEncoder.encode(result);

    }

    @Override
    public Map<String, String> getHeaders() {
        // No custom headers are supplied; null is returned rather than an empty map.
        return null;
    }
}
