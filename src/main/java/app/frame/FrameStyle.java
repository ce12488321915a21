package app.frame;

import org.json.JSONObject;

/** How an avatar frame looks: the image it shows. */
public class FrameStyle {
    public String url;

    /** The style of the JSON object, or null when there is none. */
    public static FrameStyle parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FrameStyle style = new FrameStyle();
        style.url = json.optString("url");
        return style;
    }
}
