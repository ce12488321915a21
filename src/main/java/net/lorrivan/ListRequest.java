/*
 * Fetches, with a signed request carrying a token, a list record made of a label, a timestamp, an
 * index and an array of channel items. getSecret builds its parameter key at run time by XOR and
 * encodes the token with ParamEncoder; unlike the other requests here, the super constructor gets
 * false. parseStatus takes one nested object and passes it to parseList, which reads the header
 * fields and then calls parseItem for each array entry. While building the item list, parseList
 * records in flags the position of the last item whose end time is before the record's timestamp.
 * The FrameRecord is stored in the inherited tag.
 */
package net.lorrivan;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.model16.ChannelItem;
import app.model16.FrameRecord;
import app.util.CryptoTables;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends ApiClient.BaseRequest {
    public String token;

    public ListRequest(String token, ResultCallback callback) {
        super(false);
        this.token = token;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    @Override
    public String getSecret() {
        Map<String, Object> p = new HashMap<>();
        // XOR-decode the parameter key
        byte[] key = {-53, 109};
        // Each key byte is XORed with the mask byte at the same index, and j wraps to 0 past the
        // end of mask.
        byte[] mask = {-94, 9};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) j = 0;
            key[i] ^= mask[j];
        }
        p.put(new String(key, StandardCharsets.UTF_8), token);
        return ParamEncoder.encode(p);
    }


    @Override
    public int parseStatus(String response) {
        // Null or empty replies give 2; malformed JSON is logged below and also gives 2.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject listObj = json.optJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8));
            FrameRecord listBean = parseList(listObj);
            if (listBean != null) {
                tag = listBean;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final FrameRecord parseList(JSONObject json) {
        if (json == null) return null;
        FrameRecord listBean = new FrameRecord();
        listBean.label = json.optString(CryptoTables.decoderL.decode(new byte[]{107, -78}, new byte[]{}));
        // The timestamp is kept in a local so that the item loop can compare each item's end time
        // with it.
        long time = json.optLong(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        listBean.timestamp = time;
        listBean.index = json.optInt(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        JSONArray jsonItems = json.optJSONArray(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        // When the array is missing or empty, tasks and flags are not assigned here and keep
        // whatever values FrameRecord starts with.
        if (jsonItems != null && jsonItems.length() > 0) {
            ArrayList<ChannelItem> items = new ArrayList<>();
            int pos = 0;
            for (int i = 0; i < jsonItems.length(); i++) {
                ChannelItem item = parseItem(jsonItems.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                    // remember the last item that ended before the timestamp
                    if (time > item.endTime) {
                        // pos holds the index i in the JSON array, so it differs from the item's
                        // position in items when an earlier entry was null and skipped.
                        pos = i;
                    }
                }
                // flags is written on every pass, so after the loop it holds the final pos.
                listBean.flags = pos;
            }
            listBean.tasks = items;
        }
        return listBean;
    }

    /**
     * Copies nine fields from one array entry into a ChannelItem. A null entry gives null and is
     * skipped by the caller; a missing string field becomes an empty string and a missing number
     * becomes 0.
     */
    private ChannelItem parseItem(JSONObject json) {
        if (json == null) return null;
        ChannelItem itemBean = new ChannelItem();
        String name = json.optString(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        String url = json.optString(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        String image = json.optString(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        String summary = json.optString(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        String extra = json.optString(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        String note = json.optString(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        long start = json.optLong(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        long end = json.optLong(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        int priority = json.optInt(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        itemBean.name = name;
        itemBean.url = url;
        itemBean.summary = summary;
        itemBean.image = image;
        itemBean.extra = extra;
        itemBean.note = note;
        itemBean.startTime = start;
        itemBean.endTime = end;
        itemBean.priority = priority;
        return itemBean;
    }
}
