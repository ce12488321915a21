/*
 * Immutable rectangle with an integer type, a position and a size, built directly or read from
 * JSON; Ad.getSeatFrame turns one into a RectF.
 */
package ad.template;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class TemplateElement {
    public final int type;
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public TemplateElement(int _type, float _x, float _y, float _width, float _height) {
        this.type = _type;
        this.x = _x;
        this.y = _y;
        this.width = _width;
        this.height = _height;
    }

    // 模板布局对象
    public TemplateElement(JSONObject json) {
        // For a missing key, optInt gives a type of 0 and optDouble gives NaN, which stays NaN
        // after the float cast.
        this.type = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.x = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.y = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.width = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.height = (float) json.optDouble(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
    }
}
