/*
 * Extends the generic result callback with a hook that receives a parsed JSON object.
 */
package app.media2;

import org.json.JSONObject;

public interface JsonResultCallback extends ResultCallback {
    void onJsonResult(JSONObject json);
}
