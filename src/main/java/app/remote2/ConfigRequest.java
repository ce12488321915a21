/*
 * Builds an API request that sends the caller's token as a header and turns the JSON reply into a
 * Result2 holding a list of Item and a list of Tag entries. parseStatus returns 1 only when the
 * reply's status field equals 200 and its nested data object parses; in that case it stores the
 * result in the inherited tag field. Any other reply yields 2.
 */
package app.remote2;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

public class ConfigRequest extends ApiClient.BaseRequest {
    /**
     * The value of the only header that getHeaders adds.
     */
    public final String token;

    // Decodes an obfuscated string once when the class loads; the result is not used.
    static {
        byte[] data = {};
        byte[] key = {85, -102};
        int i = 0;
        int k = 0;
        while (i < 20) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public ConfigRequest(String token, ResultCallback callback) {
        super(false);
        this.token = token;
        // The callback is an inherited field; the constructor only assigns it.
        this.callback = callback;
    }


    /**
     * After a successful parse both lists are non-null, though they may be empty.
     */
    public static class Result2 {
        public ArrayList<Item> items;
        public ArrayList<Tag> tags;
    }

    public static class Item {
        public int level;
        public String text;
    }

    public static class Tag {
        public int type;
        public String label;
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }



    @Override
    public int parseStatus(String response){
        Strings decoder = CryptoTables.tableL;
        decoder.decode(new byte[]{}, new byte[]{});
        // A null or empty response returns 2 before any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {

            // Both lists are created up front, so an absent array still leaves an empty list.
            Result2 tag = new Result2();
            tag.items = new ArrayList<>();
            tag.tags = new ArrayList<>();
            JSONObject root = new JSONObject(response);

            if (root.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                // The data object is stored as a string, so it is parsed a second time. If the key
                // is missing, getString throws and control reaches the catch below.
                JSONObject data = new JSONObject(root.getString(decoder.decode(new byte[]{}, new byte[]{})));

                JSONArray listArray = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

                JSONArray tagArray = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        Item item = new Item();
                        JSONObject obj = listArray.getJSONObject(i);
                        // A missing key gives 0 from optInt and an empty string from optString.
                        item.level = obj.optInt(decode(new byte[]{}, new byte[]{42, -39}));
                        item.text = obj.optString(decode(new byte[]{}, new byte[]{-26, 22}));
                        tag.items.add(item);
                    }
                }

                if (tagArray != null) {
                    for (int i = 0; i < tagArray.length(); i++) {
                        Tag item = new Tag();
                        // A non-object element throws, which abandons the whole parse, leaves tag
                        // unset and returns 2.
                        JSONObject obj = tagArray.getJSONObject(i);
                        item.type = obj.optInt(decode(new byte[]{}, new byte[]{55, -14}));
                        item.label = obj.optString(decode(new byte[]{}, new byte[]{100, 111}));
                        tag.tags.add(item);
                    }
                }
                // The result is published only after both arrays have been read in full.
                this.tag = tag;

                return 1;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This covers both a status other than 200 and a caught JSONException.
        return 2;
    }

    @Override
    public String getUrl() {
        // The URL is the shared base URL followed by a fixed path.
        return AppConstants.getBaseUrl() + decode(new byte[]{}, new byte[]{119, -6});
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(decode(new byte[]{}, new byte[]{37, -33}), token);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
