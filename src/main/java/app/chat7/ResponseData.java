/*
 * Builds one page of feed results from a JSON object: the paging counters, an optional top entry
 * and a list of FeedItems, each built by FeedItem.parse. Missing counters default to 0, and a
 * missing top object leaves topItem null. A missing list yields an empty list rather than null. A
 * JSONException ends parsing where it occurs, but the partly filled object is still returned. Two
 * further keys are read at the end without keeping their values.
 */
package app.chat7;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;
import app.crypto.XorCodec;

public class ResponseData {
    public int total;
    public int pageNum;
    public int pageSize;

    public FeedItem topItem;
    public List<FeedItem> items;

    public static ResponseData parse(JSONObject jsonObject) {
        ResponseData data = new ResponseData();
        try {
            XorCodec codec = CryptoTables.codec;
            data.total = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{29, -46}), 0);
            data.pageNum = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            data.pageSize = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);

            JSONObject topObject = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (topObject != null) {
                // topItem can still end up null here, because FeedItem.parse returns null on
                // failure.
                data.topItem = FeedItem.parse(topObject);
            }

            JSONArray listArray = jsonObject.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            List<FeedItem> podcasts = new ArrayList<>();
            if (listArray != null) {
                for (int i = 0, size = listArray.length(); i < size; i++) {
                    // Each element is taken as a string and parsed again, so it must hold JSON
                    // object text. A malformed element throws before items is assigned, so items
                    // then stays null.
                    String objectString = listArray.optString(i);
                    // A null from FeedItem.parse is added as is, so users of items should expect
                    // null entries.
                    podcasts.add(FeedItem.parse(new JSONObject(objectString)));
                }
            }
            data.items = podcasts;
            // XOR-decode a key whose value is read and discarded
            byte[] firstName = {};
            byte[] firstKey = {-72, 95};
            int i = 0;
            int k = 0;
            while (i < 11) {
                if (k >= 2) {
                    k = 0;
                }
                // XORs each byte with the key bytes in turn. The key index wraps to 0 after two
                // bytes, so byte 2 uses key[0] again.
                firstName[i] ^= firstKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            jsonObject.optString(new String(firstName, charset));
            // XOR-decode a key whose value is read and discarded
            byte[] secondName = {};
            byte[] secondKey = {72, 68};
            int j = 0;
            int sk = 0;
            while (j < 6) {
                if (sk >= 2) {
                    sk = 0;
                }
                secondName[j] ^= secondKey[sk];
                j++;
                sk++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            jsonObject.optInt(new String(secondName, secondCharset));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
