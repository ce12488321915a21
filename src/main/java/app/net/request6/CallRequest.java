/*
 * Describes one network request whose response becomes a list of sticker items. Its URL is the
 * app's base address plus a path unmasked when getUrl runs. parseStatus parses the response body
 * as JSON and unmasks a key to pick out an array. It hands that array to parseCalls, and a
 * non-null list is wrapped in Result2 and stored in the inherited tag field. getSecret builds its
 * value from the shared user manager and another unmasked key, and getHeaders supplies null.
 */
package app.net.request6;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.effect.StickerItem;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallRequest extends ApiClient.BaseRequest {

    /**
     * Holder stored in tag; it is only stored when its list is non-null.
     */
    public static class Result2
    {
        public ArrayList<StickerItem> items;
    }

    public CallRequest(ResultCallback callback)
    {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        // TextUtils.isEmpty also covers a null body, so 2 is returned only for null or empty
        // input.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }

        try
        {
            org.json.JSONObject o = new org.json.JSONObject(json);

            // the key is stored XOR-masked
            byte[] key = {};
            byte[] mask = {-72, -128};
            // Unmasks the key in place by XOR. m wraps back to 0 at the mask length, so with a
            // two-byte mask byte 0 uses mask[0], byte 1 uses mask[1] and byte 2 uses mask[0]
            // again.
            for (int i = 0, m = 0; i < key.length; i++, m++) {
                if (m >= mask.length) {
                    m = 0;
                }
                key[i] ^= mask[m];
            }
            JSONArray array2 = o.optJSONArray(new String(key, StandardCharsets.UTF_8));
            Result2 r = new Result2();
            r.items = parseCalls(array2);
            // If the array is missing or empty, parseCalls gives null and tag is left as it was,
            // but the method still falls through to return 1.
            if(r.items != null) {
                this.tag = r;
                return 1;
            }
        }
        catch (org.json.JSONException e)
        {
            // Malformed JSON is only printed, and the status below is still 1.
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] mask = {30, 85};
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
        HashMap params = new HashMap<>();
        byte[] key = {};
        byte[] mask = {-92, 72};
        for (int i = 0, m = 0; i < key.length; i++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            key[i] ^= mask[m];
        }
        // The same map instance is passed as both the first and the last map argument.
        return ViewUtils.putAndSerialize(UserManager.instance, params, new String(key, StandardCharsets.UTF_8), params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, whereas TipsRequest returns an empty map.
        return null;
    }

    /**
     * Returns null for a null or zero-length array, otherwise a new list of the entries that pass
     * the id and url check. Example: three objects, one with an empty url, give a list of two.
     */
    public final ArrayList<StickerItem> parseCalls(JSONArray filtersArray)
    {
        if (filtersArray == null) {
            return null;
        }
        if (filtersArray.length() > 0) {
            ArrayList<StickerItem> items = new ArrayList<>();
            items.clear();
            for (int j = 0; j < filtersArray.length(); j++) {
                final JSONObject o = filtersArray.optJSONObject(j);

                StickerItem item = new StickerItem();
                XorCodec codec = CryptoTables.codec;
                // Field keys are produced by the shared codec from byte arrays. A key absent from
                // the object yields "" from optString.
                item.id = o.optString(codec.decode(new byte[]{127, -95}, new byte[]{}));
                item.name = o.optString(codec.decode(new byte[]{}, new byte[]{}));
                item.setBitmapPath(o.optString(codec.decode(new byte[]{}, new byte[]{})));
                item.url = o.optString(codec.decode(new byte[]{}, new byte[]{}));

                // The anchor level falls back to 0 when the key is absent or not numeric.
                item.setAnchorLevel(o.optInt(codec.decode(new byte[]{}, new byte[]{}), 0));
                item.type = o.optString(codec.decode(new byte[]{}, new byte[]{}));

                // Entries lacking either id or url are dropped silently, so the list can end up
                // empty but not null.
                if (!TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.url)) {
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }
}
