/*
 * A request with signRequest set, whose parseStatus turns the JSON reply into a ResponseInfo
 * stored in tag. It returns 1 only when the reply has code 200 and a nested object. It returns 2
 * for empty text, any other code, a missing object or malformed JSON. The URL is the app base URL
 * plus a path built at call time, and the secret comes from PaintFactory.
 */
package app.response;

import android.os.SystemClock;
import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {

    // Decodes an XOR-masked string; the result is discarded.
    static {
        byte[] bytes = {};
        byte[] key = {-47, 10};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public StatusRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) return 2;
        try {
            JSONObject object = new JSONObject(result);
            // optInt gives 0 when the key is absent, which falls through to the failure result.
            int code = object.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-121, 16}));
            if (code == 200) {
                JSONObject item = object.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (item != null) {
                    ResponseInfo info = new ResponseInfo();
                    // elapsedRealtime counts from boot and ignores wall-clock changes, so it can
                    // measure how old this result is.
                    info.timestamp = SystemClock.elapsedRealtime();
                    info.level = item.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    info.type = item.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    info.duration = item.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    info.message = item.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    info.flag = item.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    // The parsed result goes back through the inherited tag field rather than the
                    // return value.
                    tag = info;
                    return 1;
                }
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] bytes = {};
        byte[] key = {124, 5};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        return AppConstants.getBaseUrl() + new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return PaintFactory.getSecret();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
