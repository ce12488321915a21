/*
 * Turns a world-video response into an ordered list of page entries for one country and hands that
 * list to a listener. requestWorldVideos stores the country code and sends a request that carries
 * a message listener built from this parser and the caller's handler. handleResult reads one
 * nested JSON object and rebuilds the shared items list in a fixed order: section results, the
 * region catalog, a lead video, further videos, then a marker and a bottom block. It also copies
 * three numbers and a country name from the response into the app-wide settings holder. Each entry
 * has an order number and either a payload or child game items. The items list is reused across
 * calls, so a listener that keeps it will see it cleared by the next parse that finds content.
 */
package com.beldetia.user.World;

import android.os.Handler;
import android.text.TextUtils;

import app.core3.AppManager;
import app.crypto.Strings;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.home.tab.ResultCallback;
import app.connection.FileLogger;
import app.support2.Preferences;
import app.world.ui.WorldMessageListener;
import gender.GenderState;
import worldapi.WorldVideoRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.World.bean.CountryBean;
import com.beldetia.user.World.bean.VideoDataExtendInfo;

import app.model4.AppSettingsHolder;
import app.model4.Catalog;
import app.model4.Category;
import app.model4.Count;
import app.model4.CountryResponse;
import app.model4.CountryTag;
import app.model4.Item;
import app.model4.ListResult;
import app.model4.Region2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoWorldParser {

    /**
     * Receives the parsed entries, the parsed country response and the flag that handleResult was
     * given. handleResult calls it once per result, except when a result has the right type but no
     * content object; then it is not called at all.
     */
    public interface Listener {
        void onLoaded(ArrayList<PageEntry> entries, CountryResponse countries, boolean cached);
    }

    /**
     * Tag handed to the file logger when a response lacks its content object; it is built once by
     * the static block below.
     */
    public static final String logTag;

    // Strings are XOR-decoded with a repeating two-byte mask
    static {
        byte[] tagData = {};
        byte[] tagMask = {-66, 21};
        int length = tagData.length;
        int maskLength = tagMask.length;
        int pos = 0;
        int maskPos = 0;
        // The mask index restarts after each pass over the mask. With a two-byte mask, byte 0 uses
        // mask[0], byte 1 uses mask[1], byte 2 uses mask[0] again, and so on.
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            tagData[pos] ^= tagMask[maskPos];
            pos++;
            maskPos++;
        }
        // The transformed bytes are read as UTF-8 to form the tag string.
        logTag = new String(tagData, StandardCharsets.UTF_8);
    }

    public String cursor;

    /**
     * True when the last parsed response asked for more pages. It is updated only inside the block
     * that handles the nested object read into gps, so a response without that object leaves the
     * earlier value unchanged.
     */
    public boolean hasMore;

    public ResultCallback loader;

    /** The country whose videos are asked for. */
    public String countryCode;

    /** The page's message handler that a result is handed to. */
    public app.home.tab.ResultCallback owner;

    /**
     * Optional; both branches of handleResult check it for null before calling it, and nothing
     * else in this class calls it.
     */
    public Listener listener;

    /**
     * Rebuilt by handleResult and given to the listener by reference, not as a copy, so later
     * parses change the same list the listener holds.
     */
    public ArrayList<PageEntry> items = new ArrayList<>();

    /** Asks for the next page of the country's world videos; the answer comes back on the handler. */
    public void requestWorldVideos(Handler handler, int page, String countryCode, int timeout, int retries, int level) {
        // The code is stored before sending, so the field holds the latest requested country even
        // before any answer arrives.
        this.countryCode = countryCode;
        // The gender code is read from GenderState at send time. The message listener gets this
        // parser and the handler so the answer can be routed back through them.
        HttpManager.getInstance().send(new WorldVideoRequest(page, countryCode, timeout, retries, level,
                GenderState.getGenderCode(), new WorldMessageListener(this, handler)));
    }

    /**
     * Builds page entries from one result. Only event 1 with a JSONObject as data is parsed; any
     * other event or data type gives the listener an empty list and null countries. fresh is not
     * read here, only passed on as the listener's cached flag.
     */
    public final void handleResult(int event, Object data, boolean fresh) {
        ListResult listResult;
        Catalog catalog;
        // The owner is reset first on every call, before the event or data is checked, so it is
        // reset even for failed results.
        if (null != owner) {
            owner.onReset();
        }
        if (event == 1 && (data instanceof JSONObject)) {
            JSONObject root = (JSONObject) data;
            // Every value below, including sections, catalog, videos and country, is read from
            // this one nested object.
            JSONObject content = root.optJSONObject(Strings.decoder.decode(new byte[]{}, new byte[]{}));

            // When the object is missing, the call logs and returns without clearing items or
            // calling the listener, so the previous page's entries stay in place.
            if (null == content) {
                FileLogger.logEvent(logTag,
                        Strings.decoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Cleared only after content is known to exist, so a malformed response never leaves
            // the list half emptied.
            items.clear();
            // Kept in a local because it is needed twice: for the country-name lookup near the end
            // and as the listener's second argument.
            CountryResponse country = CountryResponse.parse(content.optJSONObject(Strings.decoder.decode(new byte[]{}, new byte[]{})));
            byte[] sectionsKey = {};
            byte[] sectionsMask = {-46, -37};
            int sectionsPos = 0;
            int sectionsMaskPos = 0;
            // Builds the key for the sections array in place with the two-byte mask. The fixed
            // count of 13, not the array's length, sets how many bytes the loop touches.
            while (sectionsPos < 13) {
                if (sectionsMaskPos >= 2) {
                    sectionsMaskPos = 0;
                }
                sectionsKey[sectionsPos] ^= sectionsMask[sectionsMaskPos];
                sectionsPos++;
                sectionsMaskPos++;
            }
            JSONArray s1Array = content.optJSONArray(new String(sectionsKey, StandardCharsets.UTF_8));
            // s1 is null when the sections array is absent and empty when the array has no
            // elements. In either case no 1064 entry is added further down.
            ArrayList<ListResult> s1 = null == s1Array ? null :
                    new ArrayList<ListResult>();
            if (s1Array != null) {
                if (s1Array.length() > 0) {
                    for (int i = 0; i < s1Array.length(); i++) {
                        listResult = new ListResult();
                        JSONObject s1Object = s1Array.optJSONObject(i);
                        byte[] totalKey = {};
                        byte[] totalMask = {88, 108};
                        int totalMaskPos = 0;
                        int totalPos = 0;
                        while (totalPos < 14) {
                            if (totalMaskPos >= 2) {
                                totalMaskPos = 0;
                            }
                            totalKey[totalPos] ^= totalMask[totalMaskPos];
                            totalPos++;
                            totalMaskPos++;
                        }
                        // optInt gives 0 when the key is missing or not numeric, so a section with
                        // no total reads as 0.
                        listResult.total = s1Object.optInt(new String(totalKey, StandardCharsets.UTF_8));
                        byte[] categoriesKey = {};
                        byte[] categoriesMask = {7, 26};
                        int categoriesPos = 0;
                        int categoriesMaskPos = 0;
                        while (categoriesPos < 9) {
                            if (categoriesMaskPos >= 2) {
                                categoriesMaskPos = 0;
                            }
                            categoriesKey[categoriesPos] ^= categoriesMask[categoriesMaskPos];
                            categoriesPos++;
                            categoriesMaskPos++;
                        }
                        JSONArray s2Array = s1Object.optJSONArray(new String(categoriesKey, StandardCharsets.UTF_8));
                        // The list is created even when the categories array is missing, so every
                        // ListResult built here gets a non-null entries list.
                        ArrayList<Category> s2 = new ArrayList<>();
                        if (s2Array != null) {
                            if (s2Array.length() > 0) {
                                for (int j = 0; j < s2Array.length(); j++) {
                                    Category s2Back = null;
                                    JSONObject s2Object = s2Array.optJSONObject(j);
                                    // A non-object element leaves s2Back null, and that null is
                                    // still added to s2. The region and tag loops further down
                                    // skip such elements instead.
                                    if (s2Object != null) {
                                        s2Back = new Category();
                                        s2Back.name = s2Object.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                        s2Object.optString(Strings.decoder.decode(new byte[]{},
                                                new byte[]{}));
                                        s2Object.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                        s2Back.icon = s2Object.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                        JSONArray s3Array = s2Object.optJSONArray(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                        // Every Category built here gets a non-null children list,
                                        // empty when its nested array is absent or has no
                                        // elements.
                                        ArrayList<Item> s3 = new ArrayList<>();
                                        if (s3Array != null) {
                                            if (s3Array.length() > 0) {
                                                for (int k = 0; k < s3Array.length(); k++) {
                                                    Item videoData = new Item();
                                                    JSONObject s3Object = s3Array.optJSONObject(k);
                                                    // The Item is created before this check and added
                                                    // after it, so a non-object element still adds an
                                                    // Item whose label is never set.
                                                    if (s3Object != null) {
                                                        videoData.label = s3Object.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                        s3Object.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                        s3Object.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                    }
                                                    s3.add(videoData);
                                                }
                                            }
                                        }
                                        s2Back.children = s3;
                                    }
                                    s2.add(s2Back);
                                }
                            }
                        }
                        listResult.entries = s2;
                        s1.add(listResult);
                    }
                }
            }
            // Example: a sections array with two objects yields one entry of order 1064 whose
            // payload is the two-element list, not two separate entries.
            if (null != s1 && !s1.isEmpty()) {
                PageEntry pageItem = new PageEntry();
                pageItem.order = 1064;
                pageItem.payload = s1;
                items.add(pageItem);
            }
            JSONObject s4Object = content.optJSONObject(Strings.decoder.decode(new byte[]{}, new byte[]{}));
            // catalog stays null when this object is absent. That skips both the region parse and
            // the 1074 entry.
            catalog = null == s4Object ? null : new Catalog();
            if (s4Object != null) {
                catalog.timestamp = s4Object.optLong(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                catalog.title = s4Object.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray countryArray = s4Object.optJSONArray(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                ArrayList<Region2> countryBeanList = new ArrayList<>();
                if (countryArray != null) {
                    if (countryArray.length() > 0) {
                        for (int i = 0; i < countryArray.length(); i++) {
                            Region2 temp = null;
                            JSONObject countryItem = countryArray.optJSONObject(i);
                            // Only object elements produce a Region2. temp stays null for the
                            // rest, and the check below drops it, so the region list holds no
                            // nulls.
                            if (countryItem != null) {
                                temp = new Region2();
                                countryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                countryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                countryItem.optString(Strings.decoder.decode(new byte[]{},
                                        new byte[]{}));
                                temp.code = countryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                countryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                temp.name = countryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                JSONArray subCountryArray = countryItem.optJSONArray(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                // Each region gets its own tag list, which stays empty when the
                                // region has no sub-array.
                                ArrayList<CountryTag> countryList = new ArrayList<>();
                                if (subCountryArray != null) {
                                    if (subCountryArray.length() > 0) {
                                        for (int j = 0; j < subCountryArray.length(); j++) {
                                            CountryTag subCountryBean = null;
                                            JSONObject subCountryItem =
                                                    subCountryArray.optJSONObject(j);

                                            if (subCountryItem != null) {
                                                subCountryBean = new CountryTag();
                                                subCountryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                subCountryItem.optString(Strings.decoder.decode(new byte[]{},
                                                        new byte[]{}));
                                                subCountryBean.code = subCountryItem.optString(Strings.decoder.decode(new byte[]{},
                                                        new byte[]{}));
                                                subCountryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                subCountryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                subCountryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                subCountryItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                subCountryItem.optString(Strings.decoder.decode(new byte[]{},
                                                        new byte[]{}));
                                            }
                                            // Non-object tag elements leave subCountryBean null
                                            // and are skipped here, so the list holds only tags
                                            // that were read.
                                            if (subCountryBean != null) {
                                                countryList.add(subCountryBean);
                                            }
                                        }
                                    }
                                }
                                temp.items = countryList;
                            }
                            if (temp != null) {
                                countryBeanList.add(temp);
                            }
                        }
                    }
                }
                catalog.items = countryBeanList;
            }
            if (catalog != null) {
                // The catalog entry is added only when at least one region was parsed. A catalog
                // that has a timestamp and title but no regions adds nothing.
                if (
                        null != catalog.items
                                && !catalog.items.isEmpty()
                ) {
                    PageEntry pageItem = new PageEntry();
                    pageItem.order = 1074;
                    pageItem.payload = catalog;
                    items.add(pageItem);
                }
            }
            // These lists start empty so the size checks below still work when the nested object
            // read into gps is absent.
            ArrayList<PageEntry> topChild = new ArrayList<>();
            ArrayList<PageEntry> middleChild = new ArrayList<>();
            ArrayList<PageEntry> bottomChild = new ArrayList<>();
            final JSONObject gps = content.optJSONObject(Strings.decoder.decode(new byte[]{}, new byte[]{}));
            // All three default to 0 and are written to the settings below even when gps is
            // absent, so such a response sets timeout, retries and level to 0.
            int stamp = 0;
            int ttl = 0;
            int caps = 0;
            if (null != gps) {
                JSONArray gpsArray = gps.optJSONArray(Strings.decoder.decode(new byte[]{},
                        new byte[]{}));
                stamp = gps.optInt(Strings.decoder.decode(new byte[]{},
                        new byte[]{}));
                ttl = gps.optInt(Strings.decoder.decode(new byte[]{},
                        new byte[]{}));
                caps = gps.optInt(Strings.decoder.decode(new byte[]{},
                        new byte[]{}));
                // This one string is copied into every game item built from the first array, both
                // the lead item and the rest.
                String otherData = gps.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                if (null != gpsArray) {
                    topChild = new ArrayList<>();
                    middleChild = new ArrayList<>();
                    // Example: three elements give a 1066 entry in topChild holding the item
                    // ranked 1, and two order-1 entries in middleChild holding the items ranked 2
                    // and 3.
                    for (int i = 0; i < gpsArray.length(); i++) {
                        JSONObject gpsItem = gpsArray.optJSONObject(i);
                        GameItem gameItem = GameItem.fromJson(gpsItem);
                        gameItem.labelRaw = otherData;
                        PageEntry pageItem;
                        // Only the first element gets the 1066 order and the extra info object;
                        // every later element takes the plain branch below.
                        if (i == 0) {
                            pageItem = new PageEntry();
                            pageItem.order = 1066;
                            gameItem.rank = i + 1;
                            byte[] extendKey = {};
                            byte[] extendMask = {62, -15};
                            int extendPos = 0;
                            int extendMaskPos = 0;
                            while (extendPos < 9) {
                                if (extendMaskPos >= 2) {
                                    extendMaskPos = 0;
                                }
                                extendKey[extendPos] ^= extendMask[extendMaskPos];
                                extendPos++;
                                extendMaskPos++;
                            }
                            JSONObject voiceItem = gpsItem.optJSONObject(new String(extendKey, StandardCharsets.UTF_8));
                            // A VideoDataExtendInfo is always attached as the payload, and it
                            // stays empty when the element has no nested info object.
                            VideoDataExtendInfo extendInfo = new VideoDataExtendInfo();
                            if (null != voiceItem) {
                                byte[] infoTotalKey = {};
                                byte[] infoTotalMask = {-37, -4};
                                int infoTotalPos = 0;
                                int infoTotalMaskPos = 0;
                                while (infoTotalPos < 11) {
                                    if (infoTotalMaskPos >= 2) {
                                        infoTotalMaskPos = 0;
                                    }
                                    infoTotalKey[infoTotalPos] ^= infoTotalMask[infoTotalMaskPos];
                                    infoTotalPos++;
                                    infoTotalMaskPos++;
                                }
                                // Like every optInt here, this reads 0 when the key is missing.
                                extendInfo.total = voiceItem.optInt(new String(infoTotalKey, StandardCharsets.UTF_8));
                                byte[] outlayKey = {};
                                byte[] outlayMask = {-64, -80};
                                int outlayPos = 0;
                                int outlayMaskPos = 0;
                                while (outlayPos < 11) {
                                    if (outlayMaskPos >= 2) {
                                        outlayMaskPos = 0;
                                    }
                                    outlayKey[outlayPos] ^= outlayMask[outlayMaskPos];
                                    outlayPos++;
                                    outlayMaskPos++;
                                }
                                JSONArray dataArray = voiceItem.optJSONArray(new String(outlayKey, StandardCharsets.UTF_8));
                                // Only object elements become outlay beans; each one is added only
                                // inside the null check, so the list holds no nulls.
                                ArrayList<VideoDataExtendInfo.OutlayListBean> list = new ArrayList<>();
                                if (null != dataArray) {
                                    if (dataArray.length() > 0) {
                                        for (int j = 0; j < dataArray.length(); j++) {
                                            VideoDataExtendInfo.OutlayListBean outlayListBean = new VideoDataExtendInfo.OutlayListBean();
                                            JSONObject dataItem = dataArray.optJSONObject(j);
                                            if (null != dataItem) {
                                                outlayListBean.title = dataItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                outlayListBean.amount = dataItem.optString(Strings.decoder.decode(new byte[]{},
                                                        new byte[]{}));
                                                outlayListBean.date = dataItem.optString(Strings.decoder.decode(new byte[]{},
                                                        new byte[]{}));
                                                outlayListBean.code = dataItem.optString(Strings.decoder.decode(new byte[]{},
                                                        new byte[]{}));
                                                outlayListBean.remark = dataItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                outlayListBean.kind = dataItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                outlayListBean.unit = dataItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                outlayListBean.note = dataItem.optString(Strings.decoder.decode(new byte[]{}, new byte[]{}));
                                                list.add(outlayListBean);
                                            }
                                        }
                                    }
                                }
                                extendInfo.outlayList = list;
                            }
                            // The lead entry holds its game item as a child and its extra info as
                            // the payload.
                            pageItem.children.add(gameItem);
                            pageItem.payload = extendInfo;
                            topChild.add(pageItem);

                        } else {
                            pageItem = new PageEntry();
                            // Middle entries carry no payload, only one child game item each.
                            pageItem.order = 1;
                            gameItem.rank = i + 1;
                            pageItem.children.add(gameItem);
                            middleChild.add(pageItem);
                        }
                    }

                }
                // bottomChild is reset here whether or not the first array was present, so the
                // bottom block does not depend on it.
                bottomChild = new ArrayList<>();
                byte[] bottomKey = {};
                byte[] bottomMask = {-29, 31};
                int bottomPos = 0;
                int bottomMaskPos = 0;
                while (bottomPos < 17) {
                    if (bottomMaskPos >= 2) {
                        bottomMaskPos = 0;
                    }
                    bottomKey[bottomPos] ^= bottomMask[bottomMaskPos];
                    bottomPos++;
                    bottomMaskPos++;
                }
                // The bottom array is read from the same nested object as the first array, under
                // its own key.
                JSONArray bottomArray = gps.optJSONArray(new String(bottomKey, StandardCharsets.UTF_8));
                if (bottomArray != null) {
                    if (bottomArray.length() > 0) {
                        // Bottom ranks start again at 1, independent of the lead and middle ranks.
                        // Example: two elements give two 1078 entries ranked 1 and 2.
                        for (int i = 0; i < bottomArray.length(); i++) {
                            JSONObject bottomItem = bottomArray.optJSONObject(i);
                            GameItem videoData = GameItem.fromJson(bottomItem);

                            PageEntry pageItem = new PageEntry();
                            pageItem.order = 1078;
                            videoData.rank = i + 1;

                            pageItem.children.add(videoData);
                            bottomChild.add(pageItem);
                        }
                    }
                }
                byte[] moreKey = {};
                byte[] moreMask = {88, 80};
                int morePos = 0;
                int moreMaskPos = 0;
                while (morePos < 9) {
                    if (moreMaskPos >= 2) {
                        moreMaskPos = 0;
                    }
                    moreKey[morePos] ^= moreMask[moreMaskPos];
                    morePos++;
                    moreMaskPos++;
                }
                // Only the exact value 1 makes this true. A missing key reads as the given default
                // 0, which gives false.
                hasMore = 1 == gps.optInt(new String(moreKey, StandardCharsets.UTF_8), 0);
            }
            // The lead entry is placed after the sections and catalog entries and before the
            // middle entries.
            if (!topChild.isEmpty()) {
                items.addAll(topChild);
            }
            if (!middleChild.isEmpty()) {
                items.addAll(middleChild);
            }
            // The settings object is fetched, changed in place, and then assigned back to the
            // holder.
            AppSettingsHolder.Settings2 preLocal2 = AppSettingsHolder.getInstance().getSettings();
            // The fallback name comes from preferences, using the current user token as the key.
            String countryName = Preferences.of(AppManager.application).getString(
                    UserManager.instance.getToken()
            );
            // A non-empty country name in the response replaces the stored fallback. A null
            // country, a null bean or an empty name keeps the fallback.
            if (country != null) {
                CountryBean countryBean = country.getCountry();
                if (countryBean != null && !TextUtils.isEmpty(countryBean.countryName)) {
                    countryName = countryBean.countryName;
                }
            }
            // timeout, retries and level are the same three names that requestWorldVideos takes as
            // parameters; here they are filled from the response values.
            preLocal2.endpoint = countryName;
            preLocal2.timeout = stamp;
            preLocal2.retries = ttl;
            preLocal2.level = caps;
            AppSettingsHolder.getInstance().settings = preLocal2;


            // The 1076 header, with an empty Object as payload, is added only when there are
            // bottom entries but no lead or middle entries. Example: no first array and a bottom
            // array of two gives header, then 1067, then two 1078 entries.
            if (topChild.size() + middleChild.size() == 0 && !bottomChild.isEmpty()) {
                PageEntry header = new PageEntry();
                header.order = 1076;
                header.payload = new Object();
                items.add(header);
            }

            if (!bottomChild.isEmpty()) {
                // The 1067 entry with a Count payload goes in front of the bottom entries and is
                // added only when at least one bottom entry exists.
                Count s6 = new Count(6);
                PageEntry pageItem = new PageEntry();
                pageItem.order = 1067;
                pageItem.payload = s6;
                items.add(pageItem);
                items.addAll(bottomChild);
            }


            // The listener receives the shared items list itself, in the order built above.
            if (null != listener) {
                listener.onLoaded(items, country, fresh);
            }
        } else {
            // An unparsed result still notifies the listener, but with a new empty list, so the
            // items field keeps its previous contents.
            if (null != listener) {
                listener.onLoaded(new ArrayList<>(), null, fresh);
            }
        }
    }
}
