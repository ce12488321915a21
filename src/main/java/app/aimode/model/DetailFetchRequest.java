/*
 * Builds a network request that sends a list of name/text pairs to one of two endpoints and turns
 * the JSON reply into a DetailResult. The constructor fixes both endpoint URLs and copies the
 * caller's items. getApiUrl then picks one URL by mode, and getSecret encodes the items as the
 * request parameters. parseStatus reads the reply and leaves a DetailResult in tag when the status
 * field equals 200. The callback passed in is kept on the inherited callback field.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.aimode.adapter.AIModeCustomStyleFragment;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.model10.ItemInfo2;
import app.model12.AppInfo;
import app.cos.net.CosClient;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.share3.AppConstants;
public class DetailFetchRequest extends BaseRequest {
    /**
     * Compared with AIModeCustomStyleFragment.MODE_CUSTOM in getApiUrl. That value selects
     * primaryUrl, and any other value selects fallbackUrl.
     */
    public final int mode;
    public ArrayList<AppInfo> items = new ArrayList<>();
    public final String primaryUrl;
    public final String fallbackUrl;

    public DetailFetchRequest(int type, ArrayList<AppInfo> items1, ResultCallback callback) {
        super(true);
        // XOR-decode both endpoint paths and prefix them with the base URL
        StringBuilder primary = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] primaryBytes = new byte[] { };
        byte[] primaryKey = new byte[] { (byte) 0xD7, (byte) 0x3C };
        // Each byte is XORed with the key byte at k, and k goes back to 0 once it reaches 2. So
        // position 0 uses 0xD7, position 1 uses 0x3C and position 2 uses 0xD7 again.
        for (int i = 0, k = 0; i < 35; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            primaryBytes[i] ^= primaryKey[k];
        }
        // The decoded bytes are read as UTF-8 and appended after the base URL. The URL is
        // therefore fixed once, at construction, and not rebuilt on each call.
        primaryUrl = primary.append(new String(primaryBytes, StandardCharsets.UTF_8)).toString();
        StringBuilder fallback = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] fallbackBytes = new byte[] { };
        byte[] fallbackKey = new byte[] { (byte) 0xCE, (byte) 0x3B };
        for (int i = 0, k = 0; i < 35; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            fallbackBytes[i] ^= fallbackKey[k];
        }
        fallbackUrl = fallback.append(new String(fallbackBytes, StandardCharsets.UTF_8)).toString();
        this.mode = type;
        items.clear();
        // Copying into this list means later adds or removes on the caller's list don't change
        // what getSecret sends. The AppInfo objects themselves are still shared.
        items.addAll(items1);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawData) {
        // An empty or null body skips parsing and yields 2, the same value as a failed status.
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            byte[] statusBytes = new byte[] { };
            byte[] statusKey = new byte[] { (byte) 0x32, (byte) 0x92 };
            // optInt gives 0 when the field is missing or not numeric, so such a reply falls
            // through to 2.
            int code = jsonObject.optInt(CosClient.decoderE.decode(statusBytes, statusKey));
            if (code == 200) {
                byte[] dataBytes = new byte[] { };
                byte[] dataKey = new byte[] { };
                JSONObject pictureObject = jsonObject.optJSONObject(CosClient.decoderE.decode(dataBytes, dataKey));
                DetailResult result = new DetailResult();
                // If the data object is missing, the result still goes into tag with total 0 and
                // detail null, and 1 is returned.
                if (pictureObject != null) {
                    byte[] detailBytes = new byte[] { };
                    byte[] detailKey = new byte[] { };
                    result.detail = ItemInfo2.fromJson(pictureObject.optJSONObject(CosClient.decoderE.decode(detailBytes, detailKey)));
                    byte[] countBytes = new byte[] { };
                    byte[] countKey = new byte[] { };
                    result.total = pictureObject.optInt(CosClient.decoderE.decode(countBytes, countKey));
                }
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            // malformed response counts as failure
        }

        return 2;
    }

    @Override
    public String getApiUrl() {
        if (mode == AIModeCustomStyleFragment.MODE_CUSTOM) {
            return primaryUrl;
        } else {
            return fallbackUrl;
        }
    }


    @Override
    public String getSecret() {
        final HashMap<String, String> params = new HashMap<>();
        // Each item's name becomes a parameter key and its text the value. Items sharing a name
        // collapse to the last one, because the HashMap keeps one value per key.
        for (final AppInfo item : items) {
            params.put(item.name, item.text);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Filled by parseStatus and left in tag. total stays 0 and detail stays null when the reply
     * lacks the data object.
     */
    public static class DetailResult {
        public int total;
        public ItemInfo2 detail;
    }
}
