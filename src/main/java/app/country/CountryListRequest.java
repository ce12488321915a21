/*
 * Fetches countries grouped with their game items for one tab. parseStatus reads a nested object,
 * records its region string, converts each entry through parseCountry, and keeps only countries
 * with at least one item. It stores a CountryListResult with a total count in tag. The region must
 * be assigned before the loop, because parseCountry copies it into every GameItem it builds.
 * getHeaders sends the tab id, the app version name and fixed values, adding one more header only
 * when mode is 1.
 */
package app.country;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.model.country.CountryData;
import app.crypto.XorCodec;
import app.letter.service.DeviceInfo2;
import app.main.GameItem;
import netstrings.RequestStrings;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;

import com.beldetia.user.global.presenter.bo.CountryBo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListRequest extends ApiClient.BaseRequest {
    public int tabId;
    public int mode;
    /**
     * Shared state between parseStatus and parseCountry. It is overwritten on each parse before
     * the items are read, so calling parseCountry directly stamps items with the last parsed
     * region.
     */
    public String region = "";

    public CountryListRequest(int tabId, ResultCallback callback, int mode) {
        super(true);
        this.tabId = tabId;
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * total comes from the top level of the reply, while countries holds only the entries that
     * survived filtering, so the two can differ.
     */
    public static class CountryListResult {
        public int total;
        public ArrayList<CountryData> countries;
    }

    @Override
    public int parseStatus(String response) {
        try {
            // An empty or null response fails before any parsing, and tag is not touched.
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            ArrayList<CountryData> countryDataList = new ArrayList<>();
            JSONObject root = new JSONObject(response);
            XorCodec codec = RequestStrings.codec;
            JSONObject country = root.getJSONObject(codec.decode(new byte[]{}, new byte[]{3, 104}));
            // Assigned before the loop on purpose: parseCountry reads this field for every item.
            region = country.optString(codec.decode(new byte[]{}, new byte[]{}));
            JSONArray items = country.getJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < items.length(); i++) {
                CountryData cd = parseCountry(items.optJSONObject(i));
                // Example: entries with two items, zero items and no item array give one kept
                // country. A null entry from optJSONObject makes parseCountry return null, and it
                // is skipped as well.
                if (cd != null && cd.items != null && cd.items.size() > 0) {
                    countryDataList.add(cd);
                }
            }
            CountryListResult result = new CountryListResult();
            result.countries = countryDataList;
            // XOR-decode the key of the total count
            byte[] totalName = {};
            byte[] totalMask = {60, -72};
            int totalLength = totalName.length;
            int totalMaskLength = totalMask.length;
            int totalIndex = 0;
            int totalMaskIndex = 0;
            while (totalIndex < totalLength) {
                if (totalMaskIndex >= totalMaskLength) {
                    totalMaskIndex = 0;
                }
                totalName[totalIndex] ^= totalMask[totalMaskIndex];
                totalIndex++;
                totalMaskIndex++;
            }
            // optInt gives 0 when the key is missing; the value is not checked against
            // countries.size().
            result.total = root.optInt(new String(totalName, StandardCharsets.UTF_8));
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns null for a null object. items stays null when the item array is absent, which
     * differs from an empty list, and parseStatus filters out both.
     */
    public final CountryData parseCountry(JSONObject obj) {
        ArrayList<GameItem> items = null;
        if (obj == null) {
            return null;
        }
        CountryData result = new CountryData();
        CountryBo c = new CountryBo();
        XorCodec codec = RequestStrings.codec;
        c.name = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
        c.isoCode = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
        c.id = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
        c.key = DeviceInfo2.buildKey(c.isoCode);
        c.latitude = obj.optDouble(codec.decode(new byte[]{}, new byte[]{}));
        c.longitude = obj.optDouble(codec.decode(new byte[]{}, new byte[]{}));
        // XOR-decode the key of the item list
        byte[] itemsName = {};
        byte[] itemsMask = {-89, 43};
        int itemsIndex = 0;
        int itemsMaskIndex = 0;
        while (itemsIndex < 4) {
            if (itemsMaskIndex >= 2) {
                itemsMaskIndex = 0;
            }
            itemsName[itemsIndex] ^= itemsMask[itemsMaskIndex];
            itemsIndex++;
            itemsMaskIndex++;
        }
        JSONArray itemArray = obj.optJSONArray(new String(itemsName, StandardCharsets.UTF_8));
        if (itemArray != null) {
            items = new ArrayList<>();
            for (int i = 0; i < itemArray.length(); i++) {
                GameItem item = GameItem.fromJson(itemArray.optJSONObject(i));
                // Every item in one response gets the same region, taken from the enclosing
                // object.
                item.region = region;
                items.add(item);
            }
        }
        result.country = c;
        result.items = items;
        return result;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathMask = {-103, 12};
        int pathLength = path.length;
        int pathMaskLength = pathMask.length;
        int pathIndex = 0;
        int pathMaskIndex = 0;
        while (pathIndex < pathLength) {
            if (pathMaskIndex >= pathMaskLength) {
                pathMaskIndex = 0;
            }
            path[pathIndex] ^= pathMask[pathMaskIndex];
            pathIndex++;
            pathMaskIndex++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        XorCodec codec = RequestStrings.codec;
        String tabKey = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), this.tabId, "", headers, tabKey);
        headers.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        headers.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        headers.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // Only mode 1 adds the extra header; every other mode value sends the base set alone.
        if (this.mode == 1) {
            headers.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        }
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
