/*
 * Fetches a list for a content type and sort order and turns the reply into ListItem objects.
 * getHeaders sends the user token and both numbers as headers. parseStatus checks for status 200,
 * reaches into a data object and its array, and hands that array to parseItems, whose list becomes
 * tag. The result is 1 when the list is built and 2 for any failure along the way.
 */
package net.rallalin;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a list and parses its entries into {@link ListItem}s.
 */
public class ItemListTask extends ApiClient.BaseRequest {

    /**
     * Both values are fixed at construction and used only as header values.
     */
    public final int contentType;
    public final int sortType;

    public ItemListTask(int contentType, int sortType, ResultCallback resultCallback) {
        super(true);
        this.contentType = contentType;
        this.sortType = sortType;
        callback = resultCallback;
    }

    /**
     * These arrays are passed in pairs to CryptoTables.tableL.decode to produce JSON keys and
     * header names, each named after the method that reads it.
     */
    private static final byte[] parseStatus17 = new byte[]{};
    private static final byte[] parseStatus18 = new byte[]{-7, -9};
    private static final byte[] parseStatus19 = new byte[]{};
    private static final byte[] parseItems17 = new byte[]{};
    private static final byte[] parseItems18 = new byte[]{-127, -57};
    private static final byte[] parseItems19 = new byte[]{};

    @Override
    public int parseStatus(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(200 == jsonObject.getInt(CryptoTables.tableL.decode(parseStatus17, parseStatus18))) {
                // optJSONObject returns null instead of throwing, so a missing data object gives 2
                // through the null check rather than the catch.
                JSONObject data = jsonObject.optJSONObject(CryptoTables.tableL.decode(parseStatus19, parseStatus19));
                if (data == null) return 2;
                // A missing value, or one that is not an array, also gives 2 here.
                JSONArray items = data.optJSONArray(CryptoTables.tableL.decode(parseStatus19, parseStatus19));
                if (items == null) return 2;
                // An empty array still counts as success: tag becomes an empty list and 1 is
                // returned.
                tag = parseItems(items);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Builds one ListItem per array element. An element that is not an object, or that lacks a
     * string field read with getString, is logged and skipped, so the result can be shorter than
     * the array, e.g. 5 entries with one bad give 4 items.
     */
    public final List<ListItem> parseItems(JSONArray array) {
        List<ListItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject item = array.getJSONObject(i);
                ListItem bannerItem = new ListItem();
                item.optInt(CryptoTables.tableL.decode(parseItems17, parseItems18), 0);
                // id, name and icon use getString, so any of them missing throws and drops the
                // whole element, while the int fields below fall back to defaults.
                bannerItem.id = item.getString(CryptoTables.tableL.decode(parseItems19, parseItems19));
                bannerItem.name = item.getString(CryptoTables.tableL.decode(parseItems19, parseItems19));
                bannerItem.icon = item.getString(CryptoTables.tableL.decode(parseItems19, parseItems19));
                // optInt without a default gives 0 when the field is absent or not numeric.
                bannerItem.status = item.optInt(CryptoTables.tableL.decode(parseItems19, parseItems19));
                // An absent order reads as -1, while an absent status or type reads as 0.
                bannerItem.order = item.optInt(CryptoTables.tableL.decode(parseItems19, parseItems19), -1);
                item.optInt(CryptoTables.tableL.decode(parseItems19, parseItems19), -1);
                bannerItem.type = item.optInt(CryptoTables.tableL.decode(parseItems19, parseItems19),0);
                // The item is added only after every read succeeds, so a partly filled item never
                // reaches the list.
                items.add(bannerItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private static final byte[] buildUrl18 = new byte[]{30, -106};
    @Override
    public String buildUrl() {
        // The path is appended to the base URL as is, with no separator inserted here.
        return AppConstants.getBaseUrl() + decodeXor(new byte[]{}, buildUrl18);
    }

    private static final byte[] getHeaders17 = new byte[]{};
    private static final byte[] getHeaders18 = new byte[]{};
    private static final byte[] getHeaders19 = new byte[]{};
    private static final byte[] getHeaders20 = new byte[]{};
    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        // The token is read from UserManager.instance on each getHeaders call rather than stored
        // in the task.
        headers.put(CryptoTables.tableL.decode(getHeaders17, getHeaders18), UserManager.instance.getToken());
        ViewHelper.appendAndPut(new StringBuilder(), contentType, "", headers, CryptoTables.tableL.decode(getHeaders19, getHeaders20));
        ViewHelper.appendAndPut(new StringBuilder(), sortType, "", headers, CryptoTables.tableL.decode(getHeaders19, getHeaders20));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // data is changed in place, so each call needs a fresh array, as the callers pass one;
        // with a key {a, b} and 3 data bytes, j runs 0, 1, 0.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
