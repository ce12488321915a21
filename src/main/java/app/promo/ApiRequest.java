/*
 * Describes one API call that returns a product list. The networking layer sends it using the
 * headers and URL built here and then hands the response text to parseStatus. parseStatus fills a
 * ResponseData and stores it in the inherited tag field when it succeeds. Status 1 means success
 * and status 2 means failure. The type and flag given to the constructor only affect the headers.
 */
package app.promo;

import android.text.TextUtils;

import callback.ResultCallback;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.payment.ProductInfo;

import app.session.ApiClient;

import java.util.HashMap;
import app.util.CryptoTables;

/**
 * The string constants it uses are built at run time by CryptoTables.tableL.decode from byte
 * arrays and keys, so each call builds its text again.
 */
public class ApiRequest extends ApiClient.BaseRequest {

    /**
     * Sent as a header value in decimal form.
     */
    public final int type;
    /**
     * Selects which of two values the first header carries.
     */
    public boolean flag = false;

    public ApiRequest(int type, ResultCallback callback, boolean flag) {
        // The false passed to the base request is not otherwise used by the code here.
        super(false);
        this.flag = flag;
        this.type = type;
        // A null callback is replaced by a no-op callback, so later code can call the callback
        // without a null check.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String json) {
        // A null or empty body fails at once with status 2 and never reaches the JSON parser.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        ResponseData result = new ResponseData();
        try {
            JSONObject root = new JSONObject(json);
            // The fields are read from a nested object. getJSONObject throws when that key is
            // absent, and the catch below turns the throw into status 2.
            JSONObject data = root.getJSONObject(CryptoTables.tableL.decode(new byte[]{-40, 3, -56, 3}, new byte[]{-68, 98}));
            if (data != null) {
                result.timestamp = data.optLong(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                result.page = data.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                // Unlike the opt reads around it, getLong throws when this field is missing or is
                // not a number. One bad total therefore fails the whole parse.
                result.total = data.getLong(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                result.count = data.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                result.status = data.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), 0);
                // Read from the root object, not the nested one, so it sits beside the nested
                // object in the response.
                result.expireTime = root.optLong(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                result.title = data.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]), "");
                result.subtitle = data.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                result.entryType = data.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                result.countdownSeconds = data.optLong(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                result.signature = data.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]), null);
                JSONArray array = data.optJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                // Success needs a non-empty product array. If the array is missing or empty, the
                // method returns 2 even though the scalar fields were already parsed, and tag is
                // not set.
                if (array != null && array.length() > 0) {
                    for (int index = 0; index < array.length(); ++index) {
                        // Entries that ProductInfo.parse rejects with null are skipped. An array
                        // where every entry is rejected still returns 1 with an empty item list.
                        ProductInfo item = ProductInfo.parse(array.getJSONObject(index));
                        if (item != null) {
                            result.items.add(item);
                        }
                    }
                    // The parsed result is handed on through tag. The caller must read it only
                    // after a status of 1.
                    this.tag = result;
                    return 1;
                }
            }
        } catch (JSONException ex) {
            // Only JSONException is caught and logged. Control then falls through to the failure
            // status.
            ex.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        // Returns no secret for this request.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Each call builds a new map with two entries. The first holds one of two strings chosen
        // by flag, and the second holds the request type as text, for example "3" for type 3.
        HashMap<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), flag ? CryptoTables.tableL.decode(new byte[0], new byte[0]) : CryptoTables.tableL.decode(new byte[0], new byte[0]));
        map.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), String.valueOf(type));
        return map;
    }

    @Override
    public String getUrl() {
        // Uses the same two-byte rolling XOR as the other getUrl, with a different key, and
        // appends the result to the base URL.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] seed = {21, 3};
        int length = path.length;
        int keyLen = seed.length;
        int i = 0;
        int offset = 0;
        while (i < length) {
            if (offset >= keyLen) {
                offset = 0;
            }
            path[i] ^= seed[offset];
            i++;
            offset++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }
}
