/*
 * Fetches a list of watch items from the app's base URL and parses the JSON reply into an ItemList
 * held in the request's tag. parseStatus pulls out a nested data object, parseItemList walks its
 * two arrays and a total count, and parseItem turns each array element into a WatchItem. Status 1
 * means tag was set; 2 means the text was empty or the JSON lacked the expected shape.
 */
package request4;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkin.WatchItem;

import app.util.CryptoTables;

import app.media2.ResultCallback;

public class ItemListRequest extends ApiClient.BaseRequest {

    public ItemListRequest(String sn, ResultCallback cb) {
        super(false);
        this.callback = cb;
    }

    @Override
    public int parseStatus(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            byte[] keyBytes = {};
            byte[] mask = {97, -20};
            int length = keyBytes.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                keyBytes[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // getJSONObject throws JSONException when this key is missing or not an object, which
            // leads to status 2.
            JSONObject dataObject = jsonObject.getJSONObject(new String(keyBytes, charset));
            ItemList itemList = parseItemList(dataObject);
            // parseItemList returns null only for null input, so once the data object is found the
            // status is 1 even if it holds no arrays.
            if (itemList != null) {
                this.tag = itemList;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Each section is optional. An absent array leaves its list null rather than empty, and an
     * absent count leaves total at 0, so callers must null-check items and extraItems.
     */
    public final ItemList parseItemList(JSONObject rootObject) {
        if (rootObject == null) {
            return null;
        }
        ItemList itemList = new ItemList();
        byte[] keyBytes = {};
        byte[] mask = {-74, -91};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            keyBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        JSONArray itemsArray = rootObject.optJSONArray(new String(keyBytes, charset));
        if (itemsArray != null) {
            itemList.items = new ArrayList<>();
            // optJSONObject yields null for elements that are not objects, and parseItem hands
            // that null back, so such elements are skipped rather than failing the parse.
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemObject = itemsArray.optJSONObject(i);
                WatchItem item = parseItem(itemObject);
                if (item != null) {
                    // Only the main list is filtered. An array with types 1, 4 and 2 gives items
                    // of size two, holding types 1 and 2, while the second array keeps every
                    // non-null item whatever its type.
                    if (item.type == 4) {
                        // 跳过类型为4的item
                        continue;
                    }
                    itemList.items.add(item);
                }
            }
        }
        byte[] keyBytes2 = {};
        byte[] mask2 = {-67, -25};
        int length2 = keyBytes2.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < length2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            keyBytes2[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        JSONArray replayArray = rootObject.optJSONArray(new String(keyBytes2, charset2));
        if (replayArray != null) {
            itemList.extraItems = new ArrayList<>();
            for (int i = 0; i < replayArray.length(); i++) {
                JSONObject itemObject = replayArray.optJSONObject(i);
                WatchItem item = parseItem(itemObject);
                if (item != null) {
                    itemList.extraItems.add(item);
                }
            }
        }
        byte[] keyBytes3 = {};
        byte[] mask3 = {41, 26};
        int length3 = keyBytes3.length;
        int maskLength3 = mask3.length;
        int pos3 = 0;
        int maskPos3 = 0;
        while (pos3 < length3) {
            if (maskPos3 >= maskLength3) {
                maskPos3 = 0;
            }
            keyBytes3[pos3] ^= mask3[maskPos3];
            pos3++;
            maskPos3++;
        }
        Charset charset3 = StandardCharsets.UTF_8;
        // Read from the reply, not counted from the lists, so it can differ from items.size(), for
        // instance after type-4 items are dropped.
        itemList.total = rootObject.optInt(new String(keyBytes3, charset3));
        return itemList;
    }

    /**
     * Every field is read with optInt or optLong, so missing keys become 0 instead of throwing;
     * only a null object gives null.
     */
    public final WatchItem parseItem(JSONObject itemObject) {
        if (itemObject == null) {
            return null;
        }
        int type = itemObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int itemID = itemObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int isLiving = itemObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int isBegin = itemObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int pv = itemObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int pictureCount = itemObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int videoCount = itemObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        long beginTime = itemObject.optLong(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        // Type, id, the two state flags and the view count go through the constructor. Picture
        // count, video count and begin time are set afterwards as fields.
        WatchItem item = new WatchItem(type, itemID, isBegin, isLiving, pv);
        item.pictureCount = pictureCount;
        item.videoCount = videoCount;
        item.beginTime = beginTime;
        return item;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] mask = {69, -120};
        int length = pathBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // Same cycling XOR as the other byte loops here, with each byte paired with the mask byte
        // at its position modulo two, then decoded as UTF-8 and appended straight to the base URL.
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            pathBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Always a fresh empty map, so this request sends no extra headers.
        return new HashMap<String, String>();
    }

    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Filled by parseStatus into tag. The two lists stay null when their arrays were absent from
     * the reply.
     */
    public static class ItemList {
        public ArrayList<WatchItem> items;
        public ArrayList<WatchItem> extraItems;
        public int total;
    }
}
