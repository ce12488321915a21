/*
 * Parses a JSON string into a config record. Plain fields of the root object are read as strings.
 * An array of item strings becomes a list through ListItem.parse. Two other fields hold JSON text
 * that ExpiryInfo.parse and Summary.parse turn into nested objects. Any failure outside the item
 * array discards the partial object and yields null; a malformed item array only leaves items
 * unset.
 */
package app.report;

import app.payload.Summary;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are public and are set only by parse, so a directly constructed instance has every
 * field null.
 */
public class ConfigResponse {
    public String desc;
    public ExpiryInfo expiry;
    public List<ListItem> items;
    public Summary extra;
    public String iconUrl;
    public String title;

    static {
        // decoded value is not used
        byte[] unusedBytes = {};
        byte[] unusedMask = {34, -6};
        for (int i = 0, k = 0; i < unusedBytes.length; i++, k++) {
            if (k >= unusedMask.length) {
                k = 0;
            }
            unusedBytes[i] ^= unusedMask[k];
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }

    /**
     * The outer catch takes any Exception, so a caller gets either a fully read object or null,
     * never one half filled.
     */
    public static ConfigResponse parse(String str) {
        ConfigResponse info = null;
        try {
            JSONObject root = new JSONObject(str);
            info = new ConfigResponse();
            // XOR-decode the items key
            byte[] itemsKey = {};
            byte[] itemsMask = {40, 113};
            // Each key byte is XORed with the mask byte at k, and k restarts at 0 after the mask
            // ends, so bytes 0, 1, 2, 3 use mask bytes 0, 1, 0, 1.
            for (int i = 0, k = 0; i < itemsKey.length; i++, k++) {
                if (k >= itemsMask.length) {
                    k = 0;
                }
                itemsKey[i] ^= itemsMask[k];
            }
            // optString gives an empty string when the key is missing, and that empty text then
            // fails JSONArray parsing below.
            String str_items = root.optString(new String(itemsKey, StandardCharsets.UTF_8));
            JSONArray arr = null;

            // This inner try keeps a bad items value from aborting the whole parse, so desc, title
            // and the other fields are still read.
            try {
                arr = new JSONArray(str_items);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty array leaves items null rather than set to an empty list.
            if ((arr != null) && arr.length() > 0) {
                List<ListItem> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    // Entries that ListItem.parse rejects come back null and are skipped, so the
                    // list can be shorter than the array.
                    ListItem item = ListItem.parse(arr.getString(i));
                    if (item != null) {
                        items.add(item);
                    }
                }

                info.items = items;
            }

            // Missing keys give empty strings here, not null.
            info.desc = root.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{29, -27}));
            info.iconUrl = root.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
            info.title = root.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));

            String aid = root.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
            // ExpiryInfo.parse returns null on bad text instead of throwing, so expiry can be null
            // while the rest of the record is filled.
            info.expiry = ExpiryInfo.parse(root.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{})));
            info.extra = Summary.parse(root.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return info;
    }
}
