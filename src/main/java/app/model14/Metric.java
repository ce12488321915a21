/*
 * Reads count, ratio and limit from one JSON object into a new Metric, with each key produced by
 * AppUtils.decoder.xor.
 */
package app.model14;

import org.json.JSONObject;

import app.util.AppUtils;

public class Metric {
    
    public int count;
    public double ratio;
    public int limit;
    
    public static Metric parse(JSONObject strings) {
        // A null object gives null. An absent key gives 0 for count and limit, and NaN for ratio.
        if (strings == null) return null;
            var that = new Metric();
            var r = strings;
            that.count = r.optInt(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            that.ratio = r.optDouble(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            that.limit = r.optInt(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            
        return that;
    }
}
