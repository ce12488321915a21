package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * One user of a feed item, as the item's cover and thumbnail carry it: a name and a picture.
 */
public class PayloadInfo {
    public String name;
    public String imageUrl;

    public static PayloadInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PayloadInfo info = new PayloadInfo();
        byte[] nameData = {};
        info.name = json.optString(CryptoTables.instance.decode(nameData, new byte[]{}));
        byte[] imageData = {};
        info.imageUrl = json.optString(CryptoTables.instance.decode(imageData, new byte[]{}));
        return info;
    }
}
