/*
 * Requests a list of indexed labels from a server and turns the JSON reply into IndexLabelHolder
 * entries. getUrl appends an XOR-decoded path to the configured base URL. parseStatus takes the
 * raw reply, pulls out a nested object and passes it to parseItems. On success it stores the
 * result in the inherited tag field and returns 1; every failure returns 2.
 */
package app.request19;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;

import app.live.ui3.IndexLabelHolder;

import app.share3.AppConstants;

import app.media2.ResultCallback;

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
     * Filled only by parseItems; items stays null on a holder built any other way.
     */
    public static class ItemListResult {
        public List<IndexLabelHolder> items;
    }

    public ItemListRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        // Each data byte is XORed with key[i % 2], because k wraps to 0 after the last key byte:
        // bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use key[1].
        byte[] key = {35, -125};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The decoded bytes are read as UTF-8 and joined to the base URL with no separator added.
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String status) {
        // A null or empty reply maps straight to failure without attempting to parse.
        if (TextUtils.isEmpty(status)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(status);
            byte[] data = {};
            byte[] key = {-19, -90};
            // XOR with a repeating key
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            // getJSONObject throws JSONException when the key is missing or not an object, so that
            // case ends in the catch and returns 2.
            ItemListResult parsed = parseItems(object.getJSONObject(new String(data, StandardCharsets.UTF_8)));
            if (parsed != null) {
                // tag is written only on success, so a failed parse leaves any earlier value in
                // place.
                tag = parsed;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final ItemListResult parseItems(JSONObject json) {
        if (json == null) {
            return null;
        }

        ItemListResult holder = new ItemListResult();

        try {
            byte[] data = {};
            byte[] key = {-20, 63};
            // XOR with a repeating key
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            // A missing or non-array field throws here and ends in the catch, returning null.
            JSONArray infos = json.getJSONArray(new String(data, StandardCharsets.UTF_8));
            if (infos == null) {
                return null;
            }

            List<IndexLabelHolder> list = new ArrayList<>();
            // A bad field in any element aborts the whole parse, so callers get either every
            // element or null, never a partial list.
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.getJSONObject(i);

                int id = info.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-76, -8}));
                // read only so that a missing field fails the parse
                info.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                String name = info.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // Like the int read above, these strings are fetched and discarded only to require
                // their presence.
                info.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                info.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                IndexLabelHolder indexLabelHolder = new IndexLabelHolder();
                indexLabelHolder.index = id;
                indexLabelHolder.label = name;
                list.add(indexLabelHolder);
            }
            // An empty array still yields a holder with an empty list, which parseStatus counts as
            // success.
            holder.items = list;
            return holder;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
