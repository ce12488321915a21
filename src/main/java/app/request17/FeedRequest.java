/*
 * Builds a feed query from a keyword, a source and a mode, then turns the JSON reply into a
 * ResourceInfo. getSecret merges the request fields with the shared common parameters into one
 * encoded string. getUrl appends a decoded path to the base URL. parseStatus fills tag and returns
 * 1 on success or 2 otherwise. Field names for both the request and the reply are decoded through
 * CryptoTables.tableL each time they are used.
 */
package app.request17;

import android.text.TextUtils;

import app.cache4.PageEntry;
import app.crypto.XorCodec;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.profile.ResourceInfo;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequest extends ApiClient.BaseRequest {

    public String keyword, source;
    public int mode;

    public FeedRequest(String keyword, String source, int mode, ResultCallback callback) {
        super(false);
        this.keyword = keyword;
        this.source = source;
        this.mode = mode;

        // A null callback is replaced by a NoOpCallback, so the inherited callback field is set on
        // every path through the constructor.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] bArr = {};
        XorCodec codec = CryptoTables.tableL;
        String keywordKey = codec.decode(bArr, new byte[]{});
        params.put(keywordKey, keyword);

        String sourceKey = codec.decode(new byte[]{}, new byte[]{});
        params.put(sourceKey, source);

        // Mode, version name and one extra pair are sent only when mode is 1. Any other mode sends
        // just the keyword and source plus the common parameters.
        if (mode == 1) {
            String modeKey = codec.decode(new byte[]{}, new byte[]{});
            params.put(modeKey, String.valueOf(mode));

            String versionKey = codec.decode(new byte[]{}, new byte[]{});
            params.put(versionKey, ProviderFacade.getVersionName());

            String extraKey = codec.decode(new byte[]{}, new byte[]{});
            String extraValue = codec.decode(new byte[]{}, new byte[]{});
            params.put(extraKey, extraValue);
        }

        // Common parameters are added last, so a common key equal to one of the request keys
        // replaces the request's value in the HashMap.
        params.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        // XOR the obfuscated bytes with the repeating key
        byte[] bArr = {};
        // Each byte is XORed with key[i % 2], so even indexes use the first key byte and odd
        // indexes the second. The decoded UTF-8 text is appended to the base URL.
        byte[] key = {-94, -116};
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte)(bArr[i] ^ key[i % key.length]);
        }
        String s = new String(bArr, StandardCharsets.UTF_8);
        return AppConstants.getBaseUrl() + s;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String str) {
        ResourceInfo tag = null;
        // A null or empty response skips parsing, leaving tag null and the return value 2.
        if (!TextUtils.isEmpty(str)) {
            try {
                tag = new ResourceInfo();
                JSONObject json = new JSONObject(str);

                byte[] bArr = {-25, -8, -9, -8};
                byte[] key = {-125, -103};
                XorCodec codec = CryptoTables.tableL;
                json = json.getJSONObject(codec.decode(bArr, key));
                // getInt throws JSONException when either of these two fields is missing, which
                // sends control to the catch and fails the whole parse. The optInt fields below
                // fall back to 0, or to 1 for scale.
                tag.startCount = json.getInt(codec.decode(new byte[]{}, new byte[]{}));
                tag.currentIndex = json.getInt(codec.decode(new byte[]{}, new byte[]{}));
                tag.step = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
                tag.offset = json.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                json.optLong(codec.decode(new byte[]{}, new byte[]{}), 0L);
                tag.width = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
                tag.height = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
                tag.scale = json.optInt(codec.decode(new byte[]{}, new byte[]{}), 1);
                json.optInt(codec.decode(new byte[]{}, new byte[]{}), 1);
                String text = json.optString(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray jsonArray = json.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));

                ArrayList<GameItem> games = new ArrayList<>();
                ArrayList<PageEntry> trackers = new ArrayList<>();
                // Each array entry becomes one GameItem carrying the shared text, plus its own
                // PageEntry with order 1 holding just that item. As a result, games and trackers
                // end up the same length and in the same order.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PageEntry tracker = new PageEntry();
                        tracker.order = 1;
                        GameItem item = GameItem.fromJson(jsonArray.optJSONObject(i));
                        item.displayText = text;
                        games.add(item);
                        tracker.children.add(item);
                        trackers.add(tracker);
                    }
                }
                // When the array is absent or empty, both lists are stored as empty lists rather
                // than null.
                tag.bidList = games;
                tag.trackers = trackers;
            } catch (JSONException e) {
                e.printStackTrace();
                tag = null;
            }
        }
        // tag is assigned on every path, so a failed parse overwrites any earlier result with
        // null.
        this.tag = tag;
        return tag != null ? 1 : 2;
    }
}
