/*
 * Parses a ranked list of items from a JSON object. The array key is decoded inline by XOR, and
 * the per-item keys are decoded through CryptoTables.tableL. Items are collected into a temporary
 * list that replaces the default one only after every element parses. A JSONException therefore
 * leaves an empty list. RankItem's constructor decodes a default tag, which the parsed tag then
 * overwrites.
 */
package data.model2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class RankList {
    public ArrayList<RankItem> items = new ArrayList<>();

    public static RankList parseItems(JSONObject json) {
        RankList rankList = new RankList();
        try {
            ArrayList<RankItem> titleListPop = new ArrayList<>();
            byte[] encoded = {};
            byte[] key = {-108, -100};
            int pos = 0;
            int keyIndex = 0;
            // Runs a fixed four iterations, cycling the two-byte key as indexes 0, 1, 0, 1.
            while (pos < 4) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[pos] ^= key[keyIndex];
                pos++;
                keyIndex++;
            }
            JSONArray optJSONArray = json.optJSONArray(new String(encoded, StandardCharsets.UTF_8));
            // getInt and getString throw JSONException on a missing or mistyped field, which
            // aborts the whole list rather than skipping one entry.
            for (int i = 0; i < optJSONArray.length(); i++) {
                RankItem titleItemPop = new RankItem();
                JSONObject itemJson = optJSONArray.getJSONObject(i);
                titleItemPop.priority = itemJson.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-30, -12}));
                titleItemPop.label = optJSONArray.getJSONObject(i).getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                titleItemPop.tag = optJSONArray.getJSONObject(i).getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                titleListPop.add(titleItemPop);
            }
            // Assigned only after the loop finishes, so rankList.items is either the full parsed
            // list or the initial empty list.
            rankList.items = titleListPop;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rankList;
    }

    /**
     * Single ranked entry. It carries a priority, a label, a tag and a score that parsing does not
     * set.
     */
    public static class RankItem {
        public String label = "";
        public String tag;
        public int priority;
        public int score = 0;

        /**
         * The constructor gives tag a default by XORing a one-byte value with the first key byte.
         * parseItems replaces that default with the JSON value.
         */
        public RankItem() {
            byte[] encoded = {-65};
            byte[] key = {-113, 5};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyIndex = 0;
            while (pos < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[pos] ^= key[keyIndex];
                pos++;
                keyIndex++;
            }
            tag = new String(encoded, StandardCharsets.UTF_8);
        }
    }
}
