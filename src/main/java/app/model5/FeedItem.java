/*
 * Turns feed JSON into FeedItem objects. parseItem reads a single object. parseFeed reads a capped
 * array plus a top-level text string and returns both as a Pair. Both read the same fields in the
 * same order, including several reads whose values are not stored. Both pass the nested cover and
 * thumbnail objects to PayloadInfo.parse.
 */
package app.model5;

import android.util.Pair;

import app.payload.PayloadInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class FeedItem {
    public int count;
    public String link;
    public String source;
    public long timestamp;
    public long duration;
    public String title;
    public String summary;
    public String url;
    public String author;
    public PayloadInfo cover;
    public PayloadInfo thumbnail;

    public int kind;
    /**
     * Returns null for a null object. Otherwise every stored field is filled, with missing strings
     * as empty and missing numbers as 0, following org.json's opt rules.
     */
    public static FeedItem parseItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeedItem feedItem = new FeedItem();
        feedItem.title = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // These values are read but not kept in the item.
        json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.summary = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.author = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.count = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.timestamp = json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.url = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.link = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.source = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        feedItem.kind = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // duration is read with optInt and widened to long, so it never holds more than the int
        // range.
        feedItem.duration = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // cover and thumbnail come from nested objects. When one is absent, optJSONObject yields
        // null, and that null is what PayloadInfo.parse receives.
        feedItem.cover = PayloadInfo.parse(json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
        feedItem.thumbnail = PayloadInfo.parse(json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
        return feedItem;
    }
    /**
     * Returns null when the item array is absent. Otherwise it returns a Pair of the top-level
     * text and at most four parsed items.
     */
    public static Pair<String, List<FeedItem>> parseFeed(JSONObject json) {
        // XOR-decodes the array key with a repeating two-byte mask
        byte[] itemsKey = {};
        byte[] itemsMask = {-7, 125};
        int keyIndex = 0;
        int maskIndex = 0;
        while (keyIndex < 4) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            itemsKey[keyIndex] ^= itemsMask[maskIndex];
            keyIndex++;
            maskIndex++;
        }
        JSONArray items = json.optJSONArray(new String(itemsKey, StandardCharsets.UTF_8));
        // A missing array gives null, while a present but empty array gives a Pair with an empty
        // list, so callers can tell the two cases apart.
        if (items == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int length = items.length();
        // Only the first four entries are parsed. For example, 10 entries give 4 items and 3
        // entries give 3.
        if (length > 4) {
            length = 4;
        }
        // XOR-decodes the text key with a repeating two-byte mask
        byte[] textKey = {};
        byte[] textMask = {46, 32};
        int textIndex = 0;
        int textMaskIndex = 0;
        while (textIndex < 8) {
            if (textMaskIndex >= 2) {
                textMaskIndex = 0;
            }
            textKey[textIndex] ^= textMask[textMaskIndex];
            textIndex++;
            textMaskIndex++;
        }
        // The text is read from the top-level object, not from any item, and is an empty string
        // when absent.
        String text = json.optString(new String(textKey, StandardCharsets.UTF_8));
        for (int i = 0; i < length; i++) {
            // Each entry is parsed inline with the same field reads as parseItem rather than by
            // calling parseItem.
            JSONObject itemJson = items.optJSONObject(i);
            FeedItem feedItem = new FeedItem();
            feedItem.title = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.summary = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.author = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            itemJson.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.count = itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            itemJson.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.timestamp = itemJson.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.url = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.link = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.source = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.kind = itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.duration = itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            feedItem.cover = PayloadInfo.parse(itemJson.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
            feedItem.thumbnail = PayloadInfo.parse(itemJson.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
            arrayList.add(feedItem);
        }
        // The text is the first element of the Pair and the item list is the second.
        return new Pair<>(text, arrayList);
    }
}
