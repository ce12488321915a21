package livekit;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import app.text.StringUtils2;

/**
 * The welcome messages shown in a live room's chat when it opens, from the remote configuration
 * (a JSON array of texts).
 */
public final class WelcomeMessages {
    public static final String SECTION = "live_room";
    public static final String KEY = "welcome_messages";

    private WelcomeMessages() {
    }

    /**
     * The configured messages; an empty array when none are configured.
     */
    public static String[] load() {
        String raw = StringUtils2.getString(SECTION, KEY, "");
        if (TextUtils.isEmpty(raw)) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(raw);
            String[] messages = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                messages[i] = array.optString(i);
            }
            return messages;
        } catch (JSONException e) {
            return new String[0];
        }
    }
}
