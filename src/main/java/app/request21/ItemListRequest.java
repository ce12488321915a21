/*
 * Fetches a signed item list and turns the reply into an ItemResult that holds a title and a mixed
 * list. parseStatus checks for status 200 and then passes the JSON to parseItems, whose result
 * becomes tag. The list can begin with a banner string, followed by one NameItem per array entry.
 * Each NameItem is filled from a nested object plus a list of extra strings.
 */
package app.request21;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.model17.NameItem;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends BaseRequest {

    /**
     * A null listener is swapped for a NoOpCallback, so callback is never null.
     */
    public ItemListRequest(ResultCallback listener) {
        super(true);
        this.signRequest = true;
        if (listener != null) {
            this.callback = listener;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        byte[] byteArray = new byte[] {};
        byte[] byteArray2 = new byte[] {-84, -47};
        // XOR-decode the obfuscated string
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] ^= byteArray2[i % byteArray2.length];
        }
        return AppConstants.getBaseUrl() + new String(byteArray, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // Returns null, so this request supplies no encoded parameter string, unlike the other
        // requests in this package.
        return null;
    }

    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject resultJson = new JSONObject(body);
            byte[] byteArray = new byte[] {};
            byte[] byteArray2 = new byte[] {32, 6};
            // XOR-decode the obfuscated key
            for (int i = 0; i < byteArray.length; i++) {
                byteArray[i] ^= byteArray2[i % byteArray2.length];
            }
            if (resultJson.optInt(new String(byteArray, StandardCharsets.UTF_8)) == 200) {
                // Here tag holds an ItemResult rather than the raw JSON, so callbacks must read it
                // as that type.
                this.tag = parseItems(resultJson);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Reads one nested object from json. If that object is absent, the ItemResult comes back with
     * an empty items list and a null title. Otherwise the banner, when present, is placed first,
     * so items mixes String and NameItem elements and readers must check each element's type.
     */
    public final ItemResult parseItems(JSONObject json) {
        ItemResult itemResult = new ItemResult();
        List<Object> itemList = new ArrayList<>();
        JSONObject window = json.optJSONObject(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
        if (window != null) {
            String keyBanner = window.optString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            // optString returns an empty string for a missing key, so a missing banner adds
            // nothing to the list.
            if (!TextUtils.isEmpty(keyBanner)) {
                itemList.add(keyBanner);
            }
            itemResult.title = window.optString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            JSONArray normalArray = window.optJSONArray(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            for (int i = 0; i < normalArray.length(); i++) {
                JSONObject normalJson = normalArray.optJSONObject(i);
                // Array elements that are not objects come back as null and are skipped.
                if (normalJson != null) {
                    NameItem area = new NameItem();
                    JSONObject areaJson = normalJson.optJSONObject(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                    // If the nested object is missing, the NameItem is still added, with its
                    // fields left as NameItem sets them.
                    if (areaJson != null) {
                        area.id = areaJson.optString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                        area.title = areaJson.optString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                        area.icon = areaJson.optString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                        area.url = areaJson.optString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                        // count falls back to 0 when the field is missing or not numeric.
                        area.count = areaJson.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), 0);
                    }
                    JSONArray extraArray = normalJson.optJSONArray(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
                    for (int j = 0; j < extraArray.length(); j++) {
                        JSONObject extraJson = extraArray.optJSONObject(j);
                        if (extraJson != null) {
                            byte[] byteArray = new byte[] {};
                            byte[] byteArray2 = new byte[] {115, 42};
                            // XOR-decode the obfuscated key
                            for (int k = 0; k < 10; k++) {
                                byteArray[k] ^= byteArray2[k % byteArray2.length];
                            }
                            // Each extra object adds one string to area.values, in array order. A
                            // missing field adds an empty string.
                            area.values.add(extraJson.optString(new String(byteArray, StandardCharsets.UTF_8)));
                        }
                    }
                    itemList.add(area);
                }
            }
        }
        // Entries are collected in a local list and copied into items at the end, keeping their
        // order.
        itemResult.items.addAll(itemList);
        return itemResult;
    }

    /**
     * Result stored as tag. The constructor creates items, so the list starts empty rather than
     * null.
     */
    public static class ItemResult {
        public List<Object> items;
        public String title;

        public ItemResult() {
            this.items = new ArrayList<>();
        }
    }
}
