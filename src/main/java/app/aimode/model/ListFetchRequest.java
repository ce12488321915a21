/*
 * Fetches a list of AppInfo entries plus a total count from one of two endpoints chosen by mode.
 * The constructor fixes both URLs from the base URL and two XOR-decoded paths. getSecret supplies
 * the common parameters from PaintFactory. parseStatus turns a reply whose status field is 200
 * into a ListResult kept in tag.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.aimode.adapter.AIModeCustomStyleFragment;
import app.media2.ResultCallback;
import app.chat3.PaintFactory;
import app.session.ApiClient.BaseRequest;
import app.model12.AppInfo;
import app.cos.net.CosClient;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.share3.AppConstants;
public class ListFetchRequest extends BaseRequest {
    public final String primaryUrl;
    public final String fallbackUrl;
    /**
     * Checked against AIModeCustomStyleFragment.MODE_CUSTOM in getApiUrl. Any value other than
     * MODE_CUSTOM picks fallbackUrl.
     */
    public final int mode;

    public ListFetchRequest(int type, ResultCallback callback) {
        super(true);
        // XOR-decode both endpoint paths and prefix them with the base URL
        StringBuilder primary = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] primaryBytes = new byte[] { };
        byte[] primaryKey = new byte[] { (byte) 0xE6, (byte) 0x84 };
        // k runs 0, 1, 0, 1 and so on, so the two key bytes alternate over the 41 positions.
        for (int i = 0, k = 0; i < 41; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            primaryBytes[i] ^= primaryKey[k];
        }
        // The URL is built once here, so getApiUrl only chooses between the two stored strings.
        primaryUrl = primary.append(new String(primaryBytes, StandardCharsets.UTF_8)).toString();
        StringBuilder fallback = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] fallbackBytes = new byte[] { };
        byte[] fallbackKey = new byte[] { (byte) 0xBE, (byte) 0x4E };
        for (int i = 0, k = 0; i < 41; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            fallbackBytes[i] ^= fallbackKey[k];
        }
        fallbackUrl = fallback.append(new String(fallbackBytes, StandardCharsets.UTF_8)).toString();
        this.mode = type;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawData) {
        // An empty or null body yields 2 without attempting to parse it.
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            byte[] statusBytes = new byte[] { };
            byte[] statusKey = new byte[] { (byte) 0xBB, (byte) 0xCE };
            // A missing or non-numeric status reads as 0, which fails the 200 check and ends in 2.
            int code = jsonObject.optInt(CosClient.decoderE.decode(statusBytes, statusKey));
            if (code == 200) {
                byte[] dataBytes = new byte[] { };
                byte[] dataKey = new byte[] { };
                JSONObject pictureObject = jsonObject.optJSONObject(CosClient.decoderE.decode(dataBytes, dataKey));
                ListResult result = new ListResult();
                // Without a data object, tag still gets a ListResult with an empty items list and
                // total 0, and the method returns 1.
                if (pictureObject != null) {
                    byte[] listBytes = new byte[] { };
                    byte[] listKey = new byte[] { };
                    JSONArray listArray = pictureObject.optJSONArray(CosClient.decoderE.decode(listBytes, listKey));
                    // An absent or empty array leaves items empty. Each element goes through
                    // AppInfo.parse, which receives null for an element that isn't a JSON object.
                    if (listArray != null && listArray.length() > 0) {
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject item = listArray.optJSONObject(i);
                            AppInfo appInfo = AppInfo.parse(item);
                            result.items.add(appInfo);
                        }
                    }
                    byte[] countBytes = new byte[] { };
                    byte[] countKey = new byte[] { (byte) 0x81, (byte) 0xD0 };
                    // This loop runs over the array's own length, and k wraps at the key's length.
                    // The fixed 41-step URL loops in the constructor use fixed bounds instead.
                    for (int i = 0, k = 0; i < countBytes.length; i++, k++) {
                        if (k >= countKey.length) {
                            k = 0;
                        }
                        countBytes[i] ^= countKey[k];
                    }
                    // A missing count field leaves total at 0.
                    result.total = pictureObject.optInt(new String(countBytes, StandardCharsets.UTF_8));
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
        // The parameters come only from PaintFactory.getCommonParams, so mode changes the URL but
        // not what is sent.
        return PaintFactory.getCommonParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Result object left in tag by parseStatus. It starts with an empty list and a total of 0, so
     * readers never see a null items list.
     */
    public static class ListResult {
        public ArrayList<AppInfo> items = new ArrayList<>();
        public int total = 0;
    }
}
