/*
 * Parses banner configuration JSON into a BannerData whose data list holds BannerItemData entries.
 * parse reads an array stored under a key of a root object, and parseSkitBanner takes such an
 * array directly. parseBackBanner reads one object and stamps it with the back-user banner id
 * decoded once in the static block. Each parser creates the list before checking input, so it
 * returns an empty list for empty input or a missing entry instead of null. Field names are
 * decoded at run time through CryptoTables.tableL, and getDefaultData returns the first item.
 */
package com.galvatix.tasksystem.banner;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class BannerData {
    public String order;
    public ArrayList<BannerItemData> data;
    public static final String THIRTH_RECHARGE_BANNER_BANNERID;
    public static final String BACK_USER_BANNER_BANNERID;
    public static final int BANNER_NOT_EXISTED = 2;

    static {
        // XOR-decode both banner ids with a repeating key
        byte[] backData = new byte[]{};
        byte[] backKey = new byte[]{-5, -63};
        int backLength = backData.length;
        int backKeyLength = backKey.length;
        int backIndex = 0;
        int backKeyIndex = 0;
        // The key index wraps after the second byte, so key bytes alternate 0, 1, 0, 1 across the
        // data. The loop below repeats this with another key for the recharge id.
        while (backIndex < backLength) {
            if (backKeyIndex >= backKeyLength) {
                backKeyIndex = 0;
            }
            backData[backIndex] ^= backKey[backKeyIndex];
            backIndex++;
            backKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Decoded once at class load, so parseBackBanner can assign the id with no decoding per
        // call.
        BACK_USER_BANNER_BANNERID = new String(backData, charset);
        byte[] rechargeData = new byte[]{};
        byte[] rechargeKey = new byte[]{-58, 31};
        int rechargeLength = rechargeData.length;
        int rechargeKeyLength = rechargeKey.length;
        int rechargeIndex = 0;
        int rechargeKeyIndex = 0;
        while (rechargeIndex < rechargeLength) {
            if (rechargeKeyIndex >= rechargeKeyLength) {
                rechargeKeyIndex = 0;
            }
            rechargeData[rechargeIndex] ^= rechargeKey[rechargeKeyIndex];
            rechargeIndex++;
            rechargeKeyIndex++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        THIRTH_RECHARGE_BANNER_BANNERID = new String(rechargeData, charset1);
    }


    public static BannerData parse(String jsonData) {
        BannerData mBannerData = new BannerData();
        // Created before the input check, so even null or empty input yields an empty list rather
        // than null.
        mBannerData.data = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject root = new JSONObject(jsonData);
                byte[] keyData = new byte[]{};
                byte[] xorKey = new byte[]{19, 63};
                int dataLength = keyData.length;
                int keyLength = xorKey.length;
                int index = 0;
                int keyIndex = 0;
                // XOR-decode the array key with a repeating key
                while (index < dataLength) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    keyData[index] ^= xorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // optJSONArray returns null for a missing key or a non-array value, which leaves
                // data empty instead of throwing.
                JSONArray bannerConfs = root.optJSONArray(new String(keyData, charset));
                if (bannerConfs != null) {
                    for(int i = 0; i < bannerConfs.length(); ++i) {
                        // optJSONObject returns null for a non-object element, yet a blank
                        // BannerItemData is still added, so positions match the array. For
                        // example, [obj, 5, obj] gives three items, the middle one with no fields
                        // set.
                        JSONObject banner = bannerConfs.optJSONObject(i);
                        BannerItemData data = new BannerItemData();
                        if (banner != null) {
                            byte[] idData = new byte[]{118, -60};
                            byte[] idKey = new byte[]{31, -96};
                            XorCodec codec = CryptoTables.tableL;
                            // optString never throws for a missing field; it substitutes its
                            // default text, so one absent field doesn't stop the others being
                            // read.
                            data.id = banner.optString(codec.decode(idData, idKey));
                            data.title = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                            data.img = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                            data.url = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                            data.type = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                            data.status = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                            data.order = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                            data.extra = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                            data.dynamic_img = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                        }
                        mBannerData.data.add(data);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mBannerData;
    }

    public static BannerData parseBackBanner(String jsonData) {
        BannerData mBannerData = new BannerData();
        mBannerData.data = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject root = new JSONObject(jsonData);
                byte[] keyData = new byte[]{};
                byte[] xorKey = new byte[]{-85, 84};
                XorCodec codec = CryptoTables.tableL;
                // optJSONObject returns null for a missing or non-object entry, giving an empty
                // list.
                JSONObject banner = root.optJSONObject(codec.decode(keyData, xorKey));
                if (banner != null) {
                    BannerItemData data = new BannerItemData();
                    // The id comes from the constant rather than the JSON, which is what marks
                    // this item as the back-user banner.
                    data.id = BACK_USER_BANNER_BANNERID;
                    data.title = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.img = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.url = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.type = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.status = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.order = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.extra = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.dynamic_img = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    // At most one item is produced by this method.
                    mBannerData.data.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mBannerData;
    }

    /**
     * There is no try block here: the opt getters don't throw on missing or wrong-typed entries,
     * and a null array gives an empty list.
     */
    public static BannerData parseSkitBanner(JSONArray bannerConfs) {
        BannerData mBannerData = new BannerData();
        mBannerData.data = new ArrayList<>();
        if(bannerConfs != null) {
            for(int i = 0; i < bannerConfs.length(); ++i) {
                JSONObject banner = bannerConfs.optJSONObject(i);
                BannerItemData data = new BannerItemData();
                if(banner != null) {
                    byte[] idData = new byte[]{-34, 42};
                    XorCodec codec = CryptoTables.tableL;
                    data.id = banner.optString(codec.decode(idData, new byte[]{}));
                    data.title = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.img = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.url = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.type = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.status = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.order = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.extra = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.dynamic_img = banner.optString(codec.decode(new byte[]{}, new byte[]{}));
                }

                // As in parse, placeholder items for non-object elements keep positions aligned
                // with the input array.
                mBannerData.data.add(data);
            }
        }

        return mBannerData;
    }

    public BannerItemData getDefaultData() {
        // Returns null when data is null or empty. Because the parsers may put a blank placeholder
        // first, a non-null result can still have no fields set.
        return this.data != null && this.data.size() > 0?(BannerItemData)this.data.get(0):null;
    }
}
