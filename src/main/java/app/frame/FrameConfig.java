package app.frame;

import org.json.JSONObject;

/** The avatar frame a user wears. */
public class FrameConfig {
    public FrameStyle style;

    /** The frame of the JSON object, or null when there is none. */
    public static FrameConfig parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FrameConfig config = new FrameConfig();
        config.style = FrameStyle.parse(json.optJSONObject("style"));
        return config;
    }
}
