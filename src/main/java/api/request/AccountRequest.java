/*
 * Sends an account request through the shared BaseRequest client and turns its JSON reply into a
 * status code. getUrl joins the base URL from AppConstants with a path decoded in place. getSecret
 * packs key, value and signature into a map encoded by ParamEncoder. parseStatus unwraps the
 * reply's data object and hands it to parseAccount. When parsing succeeds, the resulting Result2
 * is stored in the inherited tag field so the caller can read it after the status is returned.
 */
package api.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.session.ApiClient.BaseRequest;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three public fields are set once by the constructor and read again each time getSecret
 * builds the request body.
 */
public class AccountRequest extends BaseRequest {
    public String key;
    public String value;
    public String signature;

    /**
     * The callback is stored exactly as given, so a null cb stays null here, unlike
     * PaymentRequest, which substitutes a NoOpCallback.
     */
    public AccountRequest(String key, String value, String signature, ResultCallback cb) {
        super(false);
        this.key = key;
        this.value = value;
        this.signature = signature;
        this.callback = cb;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String rawResponse) {
        // A null or empty reply counts as failure without any attempt to parse it.
        if (TextUtils.isEmpty(rawResponse)) return 2;
        try {
            JSONObject obj = new JSONObject(rawResponse);
            // XOR-decode the key of the data object
            byte[] dataKey = {};
            byte[] mask = {-52, -76};
            // The mask is applied cyclically: byte i is XORed with mask[i % 2], because j wraps
            // back to 0 once it reaches the mask length.
            for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                if (j >= mask.length) j = 0;
                dataKey[i] ^= mask[j];
            }
            // getJSONObject throws JSONException when the key is absent or not an object, which
            // drops through to the failure return at the end.
            JSONObject data = obj.getJSONObject(new String(dataKey, StandardCharsets.UTF_8));
            Result2 r = parseAccount(data);
            // parseAccount returns null only when data is null, so any data object reached here is
            // reported as success.
            if (r != null) {
                tag = r;
                return 1;
            }
        } catch (JSONException je) {
            // Parse errors are only logged, and the method then reports failure.
            je.printStackTrace();
        }
        return 2;
    }

    public final Result2 parseAccount(JSONObject data) {
        Detail d = null;
        if (data == null) return null;
        // optJSONObject yields null for a missing key, so both sections are optional, and a reply
        // lacking the detail section still produces a Result2 whose detail is null.
        JSONObject detailRaw = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        JSONObject voucherRaw = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        if (detailRaw != null) {
            d = new Detail();
            detailRaw.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            d.title = detailRaw.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            detailRaw.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            d.url = detailRaw.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
        if (voucherRaw != null) {
            voucherRaw.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            voucherRaw.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            voucherRaw.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            voucherRaw.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            voucherRaw.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            voucherRaw.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            voucherRaw.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            voucherRaw.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
        // A Result2 is returned for every non-null data object, whether or not any section was
        // present.
        Result2 r = new Result2();
        r.detail = d;
        return r;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the request path
        byte[] path = {};
        byte[] mask = {98, -22};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) j = 0;
            path[i] ^= mask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), key);
        // When value is null or empty, a fixed decoded default is sent under the same key instead
        // of the caller's value.
        if (TextUtils.isEmpty(value)) {
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        } else {
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), value);
        }
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), signature);
        return ParamEncoder.encode(map);
    }

    @Override
    public java.util.Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    /**
     * Result2 is a non-static inner class, so it can only be created from an AccountRequest
     * instance, as parseAccount does.
     */
    public class Result2 {
        public Detail detail;
    }

    public static class Detail {
        public String title;
        public String url;
    }
}
