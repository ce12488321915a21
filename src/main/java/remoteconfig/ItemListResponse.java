/*
 * Parses a response string into a status and a list of ItemInfo entries. The top-level JSON holds
 * a field whose string value is itself JSON; that inner object supplies the status and the item
 * array. Each ItemInfo keeps a default URL plus Wi-Fi and mobile variants, and pickUrl chooses
 * between them from the current network state.
 */
package remoteconfig;

import java.util.ArrayList;
import java.util.List;

import app.util.CryptoTables;
import app.util.DeviceChecks;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListResponse {
    public int status;
    public List<ItemInfo> items;

    public static ItemListResponse parse(String jsonString) {
        ItemListResponse data = new ItemListResponse();
        // Empty input returns status 0 and a null items list.
        if (jsonString.isEmpty()) {
            return data;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws a JSONException when the field is absent; the catch below then
            // leaves items null.
            String extra = jsonObject.getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{-89, 42}));
            if (extra != null) {
                // The field's value is a JSON string, so it is parsed a second time as an object.
                JSONObject object = new JSONObject(extra);
                data.status = object.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                String message = object.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");

                JSONArray itemArray = object.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                // Created before the array check, so a response without the array yields an empty
                // list rather than null.
                data.items = new ArrayList<>();
                if (itemArray == null) {
                    return data;
                }

                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObj = itemArray.optJSONObject(i);
                    // Elements that are not objects are skipped; for example, [{...}, 5, {...}]
                    // yields two items.
                    if (itemObj == null) {
                        continue;
                    }

                    ItemInfo item = new ItemInfo();
                    itemObj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{6, 113}), 0);
                    itemObj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                    item.name = itemObj.optString(CryptoTables.codec.decode(new byte[]{},
                            new byte[]{}), "");
                    itemObj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");
                    item.url = itemObj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");
                    item.mobileUrl = itemObj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");
                    item.wifiUrl = itemObj.optString(CryptoTables.codec.decode(new byte[]{},
                            new byte[]{}), "");
                    item.desc = itemObj.optString(CryptoTables.codec.decode(new byte[]{},
                            new byte[]{}), "");
                    // Missing fields fall back to 0 or the empty string instead of failing the
                    // item.
                    item.type = itemObj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                    itemObj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                    data.items.add(item);
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing; the method returns what was filled so far, including
            // items already added.
            e.printStackTrace();
        }
        return data;
    }

    public static class ItemInfo {
        public String name;
        public String url;
        public String mobileUrl;
        public String wifiUrl;
        public String desc;
        public int type;

        /**
         * Wi-Fi only returns wifiUrl, and mobile only returns mobileUrl. Both or neither returns
         * url; for example, with no connection the default url is used.
         */
        public String pickUrl() {
            boolean wifi = DeviceChecks.isWifiNetwork();
            boolean mobile = DeviceChecks.isMobileNetwork();
            if (wifi && !mobile) {
                return wifiUrl;
            } else if (!wifi && mobile) {
                return mobileUrl;
            }

            return url;
        }
    }
}
