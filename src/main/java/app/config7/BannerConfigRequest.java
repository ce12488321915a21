/*
 * Requests banner configuration and turns the JSON reply into one flat, ordered list of PageEntry
 * rows. parseStatus checks the reply code, then adds an optional banner row, and for each group a
 * header row followed by one row per group item, so a row's position shows which group it belongs
 * to. The filled BannerList goes into tag and the method returns 1. Every failure path returns 2
 * and leaves tag unchanged.
 */
package app.config7;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.tasksystem.banner.BannerData;

import app.share3.AppConstants;

import app.banner.GroupItem;
import app.media2.ResultCallback;
import app.chat3.PaintFactory;
import app.util.AppUtils;
import app.cache4.PageEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerConfigRequest extends ApiClient.BaseRequest {

    public BannerConfigRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String str) {
        // If response is empty, return an error
        if (TextUtils.isEmpty(str)) {
            // Status 2 is the failure value on every error path in this method, and 1 is its only
            // success value.
            return 2;
        }

        // Otherwise try to read the expected payload block
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only a numeric code of exactly 200 goes on. A missing field reads as 0 through
            // optInt and falls through to the return of 2 below.
            if (jSONObject.optInt(AppUtils.xorDecoder.decode(new byte[0], new byte[]{-35, 110})) == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                // Create a data bucket to hold the parsed banner config
                BannerList bannerList = new BannerList();
                // A missing data object also ends in status 2, so the bannerList built above is
                // discarded without being stored.
                if (optJSONObject != null) {
                    JSONArray jSONArray;
                    JSONObject jSONObject2;

                    // Banner header entry
                    PageEntry pageEntry = new PageEntry();
                    // The order value marks the kind of row: 1001 for the banner block, 1002 for a
                    // group header and 1000 for a group item.
                    pageEntry.order = 1001;
                    jSONArray = optJSONObject.optJSONArray(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                    // The banner row is added only for a non-empty array, so it is absent rather
                    // than empty when there are no banners. When present it is always the first
                    // row.
                    if (jSONArray != null && jSONArray.length() > 0) {
                        pageEntry.payload = BannerData.parseSkitBanner(jSONArray);
                        bannerList.items.add(pageEntry);
                    }

                    // One header entry per group, followed by the group's items
                    JSONArray optJSONArray = optJSONObject.optJSONArray(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                    if (optJSONArray != null) {
                        int length2 = optJSONArray.length();
                        // Null array elements are skipped without affecting later groups. Example:
                        // a banner array plus two groups holding three and zero items give six
                        // rows, in the order 1001, 1002, 1000, 1000, 1000, 1002.
                        for (int i2 = 0; i2 < length2; i2++) {
                            jSONObject2 = optJSONArray.optJSONObject(i2);
                            if (jSONObject2 != null) {
                                // Mark this item as a grouped section header
                                PageEntry pageEntry2 = new PageEntry();
                                pageEntry2.order = 1002;
                                pageEntry2.payload = jSONObject2.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[]{-71, -50}));
                                // The group's key string is read once here and copied into each of
                                // the group's items as groupKey, which links every item row back
                                // to its header.
                                String optString = jSONObject2.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                                bannerList.items.add(pageEntry2);

                                // Walk the nested list of the group
                                JSONArray optJSONArray2 = jSONObject2.optJSONArray(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                                if (optJSONArray2 != null) {
                                    int length3 = optJSONArray2.length();
                                    for (int i3 = 0; i3 < length3; i3++) {
                                        JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i3);
                                        if (optJSONObject2 != null) {
                                            // One entry per item of the group
                                            GroupItem groupItem = new GroupItem();
                                            groupItem.name = optJSONObject2.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[]{108, -118}));
                                            groupItem.groupKey = optString;
                                            groupItem.content = optJSONObject2.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                                            optJSONObject2.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                                            groupItem.value = optJSONObject2.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                                            PageEntry pageEntry3 = new PageEntry();
                                            pageEntry3.order = 1000;
                                            pageEntry3.payload = groupItem;
                                            bannerList.items.add(pageEntry3);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    this.tag = bannerList;
                    // Success is returned even when neither the banner array nor the group array
                    // is present, which leaves an empty items list.
                    return 1;
                }
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON anywhere, including at the top level, maps to the same failure status
            // as an empty reply.
            return 2;
        }
    }

    @Override
    public String getUserAgent() {
        byte[] pathBytes = {};
        byte[] pathMask = {73, 62};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        // Returns the base URL followed by a suffix built by XOR-ing each byte with the two-byte
        // mask in turn. k wraps to 0, so byte 2 uses mask[0] again.
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Delegates to PaintFactory.getSecret(), whereas CloudParamsRequest returns null here.
        return PaintFactory.getSecret();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class BannerList {
        public List<PageEntry> items;

        public BannerList() {
            // Creating the list in the constructor means items is never null, even when
            // parseStatus added nothing.
            this.items = new ArrayList();
        }
    }
}
