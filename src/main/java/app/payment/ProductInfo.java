/*
 * Holds one product entry parsed from JSON: parse fills the fields from an object and returns null
 * when a required key is missing, and parseItem turns each element of an optional array into a
 * PaymentUtils entry. The constructor sets a default label, which parse then overwrites. toString
 * joins the fields behind decoded labels.
 */
package app.payment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class ProductInfo {
    public String orderId;
    public String productCode;
    /**
     * pay in PaymentManager parses this as an integer and falls back to 0 when it is not numeric.
     */
    public String productName;
    public String currency;
    public String price;
    public String description;
    public JSONObject extras;

    public boolean enabled;
    /**
     * Stays null unless parse finds a non-empty items array.
     */
    public ArrayList<PaymentUtils> items;
    public String label;

    /**
     * Sets the default label by XOR-ing encodeData with passData byte by byte, wrapping the key
     * index back to 0 at the key's end, and decoding the result as UTF-8.
     */
    public ProductInfo() {
        // default label, decoded from built-in bytes
        byte[] encodeData = {-8};
        byte[] passData = {-56, -98};
        int length = encodeData.length;
        int passLength = passData.length;
        int i = 0;
        int j = 0;
        // With one data byte and a two-byte key, only the first key byte is ever applied.
        while (i < length) {
            if (j >= passLength) {
                j = 0;
            }
            encodeData[i] ^= passData[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        label = new String(encodeData, charset);
    }

    /**
     * orderId, productCode, productName and price are read with getString, and a missing one
     * throws JSONException; the other keys use opt methods and do not fail when absent.
     */
    public static ProductInfo parse(JSONObject obj) {
        ProductInfo info = new ProductInfo();
        try {
            // @formatter:off
                    byte[] encodeData = new byte[10];
                    encodeData[0] = 54;
                    encodeData[1] = -44;
                    encodeData[2] = 41;
                    encodeData[3] = -62;
                    encodeData[4] = 51;
                    encodeData[5] = -59;
                    encodeData[6] = 50;
                    encodeData[7] = -7;
                    encodeData[8] = 47;
                    encodeData[9] = -62;
                    
                    byte[] passData = new byte[2];
                    passData[0] = 70;
                    passData[1] = -90;
                    // @formatter:on
            info.orderId = obj.getString(CryptoTables.codec.decode(encodeData, passData));
            info.productCode = obj.getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            info.productName = obj.getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            info.currency = obj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            info.price = obj.getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            // Assigned unconditionally, so any parse that gets this far replaces the constructor's
            // default label.
            info.label = obj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

            info.description = obj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            info.extras = obj.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            //items
            JSONArray arr = obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            ArrayList<PaymentUtils> items = new ArrayList<>();
            // An absent or empty array leaves items null rather than an empty list; elements that
            // are not objects give null from parseItem and are skipped.
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonItem = arr.optJSONObject(i);
                    PaymentUtils item = parseItem(jsonItem);
                    if (item != null) {
                        items.add(item);
                    }
                }
                info.items = items;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException discards the partial result, so callers must handle a null return.
            info = null;
        }

        return info;
    }

    /**
     * Returns null only for a null object; otherwise it returns a new PaymentUtils.
     */
    public static PaymentUtils parseItem(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        PaymentUtils item = new PaymentUtils();

        int id = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        String currency = obj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        String productCode = obj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        String desc = obj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

        int vip = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int amount = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

        return item;
    }

    @Override
    public String toString() {
        return CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + orderId + '\'' +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + productCode + '\'' +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + productName + '\'' +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + currency + '\'' +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + price + '\'' +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + description + '\'' +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + extras +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + enabled +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + label +
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + items +
                '}';
    }
}
