package location;

import app.log.LogUtils;
import app.media2.ResultCallback;

// Answers the upload of the live's location and info: keeps the outcome with the level the info was
// sent with, and logs an upload that did not go through.
public class LocationResultCallback implements ResultCallback {
    public static final String TAG = "LocationResultCallback";

    public final int level;
    public int code;
    public Object response;

    public LocationResultCallback(int level) {
        this.level = level;
    }

    @Override
    public void onResult(int code, Object data) {
        this.code = code;
        this.response = data;
        if (code != 1) {
            LogUtils.d(TAG, "upload failed: code " + code + ", level " + level);
        }
    }
}
