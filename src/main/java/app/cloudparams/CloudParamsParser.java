package app.cloudparams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class CloudParamsParser {

    // Reads the cloud params object into a map of each key to its value as text.
    public static HashMap<String, String> parse(JSONObject object) {
        HashMap<String, String> params = new HashMap<>();
        if (object == null) {
            return params;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value != null && value != JSONObject.NULL) {
                params.put(key, String.valueOf(value));
            }
        }
        return params;
    }
}
