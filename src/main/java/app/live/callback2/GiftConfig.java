/*
 * Holds a gift configuration parsed from a JSON array string: three lists of gift items plus a
 * name, type, icon, count, enabled flag, level and time values. parse takes the first object of
 * the array, copies its scalar fields into a new config, then fills each item list by running
 * GiftItem.parse on every object entry of the matching array. The getters return the stored fields
 * directly, while isEnabled and isLevelReached derive flags from the enabled and level values.
 */
package app.live.callback2;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.provider.ProviderFacade;

import app.session.UserManager;

import app.util.CryptoTables;

public class GiftConfig {
    public ArrayList<GiftItem> primaryItems;
    public ArrayList<GiftItem> secondaryItems;
    public int count;
    public ArrayList<GiftItem> extraItems;
    public String name;
    public int type;
    /**
     * Only the value 1 counts as enabled; parse sets 0 when the key is absent.
     */
    public int enabled = 0;
    /**
     * Threshold compared with the current user's level value; parse sets 1 when the key is absent.
     */
    public int level = 0;
    /**
     * parse reads startTime as a long, but reads endTime and duration as ints that are widened to
     * long; all three are 1 when their keys are absent.
     */
    public long startTime = 0L;
    public long endTime = 0L;
    public long duration = 0L;
    public String icon;

    public ArrayList<GiftItem> getPrimaryItems() {
        return primaryItems;
    }

    public ArrayList<GiftItem> getExtraItems() {
        return extraItems;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    /**
     * True only when the provider facade reports its mode and this level is at least the current
     * user's level value; with a user level of 3, a config level of 5 gives true and a config
     * level of 2 gives false.
     */
    public boolean isLevelReached() {
        return ProviderFacade.isSomeMode() && level >= UserManager.instance.getCurrentUser().levelValue;
    }

    /**
     * Returns null for empty or null input or for JSON that fails to parse; an empty array also
     * ends in null, because get(0) throws a JSONException that is caught below. Any config that is
     * returned has all three item lists non-null.
     */
    public static GiftConfig parse(String json) {
        CryptoTables.decode(new byte[]{}, new byte[]{});
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray rootArray = new JSONArray(json);
                JSONObject root = (JSONObject)rootArray.get(0);
                if (root != null) {
                    GiftConfig config = new GiftConfig();
                    root.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), "");
                    root.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), "");
                    root.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), CryptoTables.decode(new byte[]{}, new byte[]{}));
                    root.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), "");
                    config.enabled = root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
                    root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
                    root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
                    config.level = root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
                    config.startTime = root.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}), 1L);
                    config.endTime = root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
                    config.duration = root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
                    root.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), CryptoTables.decode(new byte[]{}, new byte[]{}));
                    root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), -1);
                    config.name = root.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), "");
                    config.type = root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
                    config.icon = root.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    // Each list is created before its loop, so an absent or non-array key leaves
                    // an empty list rather than null.
                    config.primaryItems = new ArrayList();

                    int index;
                    JSONArray primaryArray;
                    for(primaryArray = root.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{})), index = 0; primaryArray != null && index < primaryArray.length(); ++index) {
                        // Entries that are not JSON objects are skipped.
                        JSONObject item = primaryArray.optJSONObject(index);
                        if (item != null) {
                            GiftItem parsed = GiftItem.parse(item);
                            if (parsed != null) {
                                config.primaryItems.add(parsed);
                            }
                        }
                    }

                    config.secondaryItems = new ArrayList();
                    // The same array variable is reused for the secondary list and, later, the
                    // extra list.
                    primaryArray = root.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));

                    for(index = 0; primaryArray != null && index < primaryArray.length(); ++index) {
                        JSONObject item = primaryArray.optJSONObject(index);
                        if (item != null) {
                            GiftItem parsed = GiftItem.parse(item);
                            if (parsed != null) {
                                config.secondaryItems.add(parsed);
                            }
                        }
                    }

                    // count falls back to 0 through optInt when the key is absent.
                    config.count = root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    config.extraItems = new ArrayList();
                    primaryArray = root.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));

                    for(index = 0; primaryArray != null && index < primaryArray.length(); ++index) {
                        JSONObject item = primaryArray.optJSONObject(index);
                        if (item != null) {
                            GiftItem parsed = GiftItem.parse(item);
                            if (parsed != null) {
                                config.extraItems.add(parsed);
                            }
                        }
                    }

                    root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
                    root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), -1);
                    root.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), -1);
                    return config;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Gift entry that keeps only an id and a label from its JSON object.
     */
    public static class GiftItem {

        public String id;
        public String label;

        /**
         * Always returns a new item; absent keys leave the id and label as empty strings through
         * optString.
         */
        public static GiftItem parse(JSONObject item) {
            GiftItem itemObj = new GiftItem();
            item.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            itemObj.id = item.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            item.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            itemObj.label = item.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            return itemObj;
        }
    }
}
