package common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.core3.AppManager;
import app.support2.Preferences;

/**
 * The live room's settings as the room request last returned them; RoomResponseTask saves them
 * under {@link Preferences#KEY_ROOM_CONFIG}.
 */
public class RoomConfig {
    public final JSONObject values;

    public RoomConfig(JSONObject values) {
        this.values = values;
    }

    /** The saved settings, empty when none were saved or they do not parse. */
    public static RoomConfig current() {
        String text = Preferences.getInstance(AppManager.application).getString(Preferences.KEY_ROOM_CONFIG);
        JSONObject values = new JSONObject();
        if (!TextUtils.isEmpty(text)) {
            try {
                values = new JSONObject(text);
            } catch (JSONException ignored) {
            }
        }
        return new RoomConfig(values);
    }
}
