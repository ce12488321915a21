/*
 * Describes a network request whose response becomes a list of filter items, following the same
 * flow as CallRequest. parseStatus unmasks a key, reads that JSON array and passes it to
 * parseItems. A non-null result is stored as Result2 in tag. The URL is the base address plus an
 * unmasked path, getSecret gives null, and getHeaders gives an empty map.
 */
package app.net.request6;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.ui9.FilterItem;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipsRequest extends ApiClient.BaseRequest {

    public static class Result2
    {
        public ArrayList<FilterItem> items;
    }

    public TipsRequest(ResultCallback callback)
    {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        // Null or empty bodies give status 2, and all other outcomes, including parse errors and
        // missing arrays, give 1.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }

        try
        {
            org.json.JSONObject o = new org.json.JSONObject(json);

            // the key is stored XOR-masked
            byte[] key = {};
            byte[] mask = {70, 33};
            // XOR unmasking with a cycling index: the mask restarts after its last byte, so key
            // byte i uses mask[i % 2].
            for (int i = 0, m = 0; i < key.length; i++, m++) {
                if (m >= mask.length) {
                    m = 0;
                }
                key[i] ^= mask[m];
            }
            JSONArray array2 = o.optJSONArray(new String(key, StandardCharsets.UTF_8));
            Result2 r = new Result2();
            r.items = parseItems(array2);
            // tag is only replaced when the array held at least one element.
            if(r.items != null) {
                this.tag = r;
                return 1;
            }
        }
        catch (org.json.JSONException e)
        {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] mask = {-94, 64};
        for (int i = 0, m = 0; i < path.length; i++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            path[i] ^= mask[m];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * Unlike CallRequest.parseCalls, every entry is kept with no field check. Null comes back only
     * for a null or zero-length array.
     */
    public final ArrayList<FilterItem> parseItems(JSONArray array2) {
        if (array2 == null) {
            return null;
        }
        if (array2.length() > 0) {
            ArrayList<FilterItem> items = new ArrayList<>();
            items.clear();
            for (int j = 0; j < array2.length(); j++) {
                final JSONObject o = array2.optJSONObject(j);

                FilterItem item = new FilterItem();
                XorCodec codec = CryptoTables.codec;
                String aName = o.optString(codec.decode(new byte[]{}, new byte[]{}));
                // optInt without a default yields 0 when the key is missing.
                int aType = o.optInt(codec.decode(new byte[]{}, new byte[]{}));
                o.optString(codec.decode(new byte[]{}, new byte[]{}));
                String name = o.optString(codec.decode(new byte[]{}, new byte[]{}));
                String url2 = o.optString(codec.decode(new byte[]{}, new byte[]{}));
                int order2 = o.optInt(codec.decode(new byte[]{}, new byte[]{}));

                item.name = aName;
                item.type = aType;
                // The value read under the fourth key becomes title, while the first key's value
                // becomes name.
                item.title = name;
                item.url = url2;
                item.order = order2;
                // Every parsed item starts with status -1.
                item.status = -1;

                items.add(item);
            }
            return items;
        }
        return null;
    }
}
