/*
 * Holds the four edge values of a rectangle's insets, either set directly or read from JSON;
 * Template uses it for margin and padding.
 */
package ad.template;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class Insets2 {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Insets2(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 从json对象里读取
     */
    public Insets2(JSONObject json) {
        // A null object leaves all four values at 0, while a missing key gives NaN, because
        // optDouble returns NaN by default.
        if (json != null) {
            this.left = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{87}, new byte[]{47, 92}));
            this.top = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{-87}, new byte[]{-48, 103}));
            this.right = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{-110, -94}, new byte[]{}));
            this.bottom = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{-55}, new byte[]{-66, 18}));
        }
    }
}
