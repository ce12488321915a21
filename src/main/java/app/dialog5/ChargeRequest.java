/*
 * Network request that is created with one string value and a callback, is marked for signing, and
 * sends that value as its only encoded parameter. It turns the JSON reply into a ChargeOrder.
 * parseStatus returns 1 for a status-200 reply and 2 for an empty body, any other status, or a
 * JSON or number error. A parsed order is attached with setTag only when the reply also has a data
 * object. JSON keys are obtained from CryptoTables calls.
 */
package app.dialog5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRequest extends ApiClient.BaseRequest {
    /**
     * The value sent as the request's single parameter; PayHelper passes the order id here.
     */
    public final String requestValue;

    public ChargeRequest(String value, ResultCallback callback) {
        super(true);
        this.requestValue = value;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String body) {
        try {
            // A null or empty body is a failure (2), and no parsing is attempted.
            if (TextUtils.isEmpty(body)) {
                return 2;
            }
            JSONObject jobj = new JSONObject(body);
            // Only a status field equal to 200 leads to parsing. Any other value returns 2,
            // including a missing field, which optInt reads as 0.
            if (jobj.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})) == 200) {
                JSONObject jdata = jobj.optJSONObject(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
                // A success status without a data object still reports 1, but no ChargeOrder is
                // attached.
                if (jdata == null) {
                    return 1;
                }
                ChargeOrder result = new ChargeOrder();
                // optString supplies a default when the key is missing. A present but non-numeric
                // value such as "abc" makes parseInt throw NumberFormatException, which the catch
                // below turns into 2.
                result.setPrice(Integer.parseInt(jdata.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))));
                // Some values are only read and parsed; a parse failure still fails the response.
                jdata.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
                Long.parseLong(jdata.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                result.setType(jdata.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                // The flag is true only for exactly 1; 0, 2 or any other number gives false.
                int firstPay = Integer.parseInt(jdata.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                result.setFirstCharge(firstPay == 1);
                Integer.parseInt(jdata.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                result.setDiscount(Integer.parseInt(jdata.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))));
                Integer.parseInt(jdata.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                // The list is attached before it is filled, so the order holds the same list the
                // loop adds to. If the items array is absent, the list stays empty, not null.
                ArrayList<ChargeOrder.ChargeGroup> items = new ArrayList<>();
                result.setItems(items);
                JSONArray jitems = jdata.optJSONArray(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
                if (jitems != null) {
                    for (int i = 0; i < jitems.length(); i++) {
                        JSONObject param = jitems.optJSONObject(i);
                        // Entries that are not objects are skipped, so the group count can be
                        // smaller than the array length. Each group's index comes from the JSON,
                        // not from its position.
                        if (param != null) {
                            ChargeOrder.ChargeGroup group = new ChargeOrder.ChargeGroup();
                            group.setIndex(param.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                            JSONArray jchoices = param.optJSONArray(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
                            group.setChoices(parseChargeItems(jchoices));
                            items.add(group);
                        }
                    }
                }
                // The order is tagged only after every field has parsed, so a thrown exception
                // leaves nothing attached.
                setTag(result);
                return 1;
            }
            return 2;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Builds one ChargeItem for each JSON object in the array and skips entries that are not
     * objects. A null array gives an empty list, never null. Missing keys fall back to the optInt
     * and optString defaults.
     */
    public final List<ChargeOrder.ChargeItem> parseChargeItems(JSONArray json) {
        List<ChargeOrder.ChargeItem> items = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.optJSONObject(i);
                if (obj != null) {
                    ChargeOrder.ChargeItem item = new ChargeOrder.ChargeItem();
                    obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.itemId = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.name = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.icon = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.amount = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.bonus = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * The path is made by XOR-ing each byte with a two-byte key that repeats (byte 0 with 19, byte
     * 1 with 111, byte 2 with 19 again). The result is read as UTF-8 and appended to the base URL.
     */
    @Override // app.session.ApiClient.BaseRequest
    public String buildUrl() {
        StringBuilder append = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] decrypt = new byte[]{};
        byte[] key = new byte[]{19, 111};
        int keyLen = key.length;
        int kIdx = 0;
        for (int pos = 0; pos < decrypt.length; pos++) {
            // Resetting the index to 0 makes the key cycle across the whole byte array.
            if (kIdx >= keyLen) {
                kIdx = 0;
            }
            decrypt[pos] = (byte) (decrypt[pos] ^ key[kIdx]);
            kIdx++;
        }
        return append.append(new String(decrypt, StandardCharsets.UTF_8)).toString();
    }

    /**
     * The parameter name is built with the same repeating-key XOR, using 67 and -33, and paired
     * with requestValue in a one-entry map. ParamEncoder turns that map into the encoded string
     * returned here.
     */
    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        Map<String, String> secret = new HashMap<>();
        byte[] decrypt = new byte[]{};
        byte[] key = new byte[]{67, -33};
        int keyLen = key.length;
        int kIdx = 0;
        for (int pos = 0; pos < decrypt.length; pos++) {
            if (kIdx >= keyLen) {
                kIdx = 0;
            }
            decrypt[pos] = (byte) (decrypt[pos] ^ key[kIdx]);
            kIdx++;
        }
        secret.put(new String(decrypt, StandardCharsets.UTF_8), this.requestValue);
        return ParamEncoder.encode(secret);
    }

    /**
     * Returns null instead of a map, so this request defines no headers of its own.
     */
    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        return null;
    }
}
