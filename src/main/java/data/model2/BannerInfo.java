/*
 * Builds a BannerInfo from a JSON object by reading two string fields under keys decoded through
 * CryptoTables.tableL.
 */
package data.model2;

import org.json.JSONObject;

import app.util.CryptoTables;

public class BannerInfo {
    public String title;
    public String subtitle;

    public static BannerInfo parse(JSONObject json) {
        BannerInfo bannerInfo = new BannerInfo();
        try {
            bannerInfo.title = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{28, 9}));
            bannerInfo.subtitle = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // This value is read but its result is discarded.
            json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception is only logged, so callers always get an object back, possibly with fields
        // left unset.
        return bannerInfo;
    }
}
