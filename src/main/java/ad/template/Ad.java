/*
 * Holds one ad entry read from a JSON object and turns its numbered seats into rectangles taken
 * from an attached Template. AdLoader sets the template field after construction, so getSeatFrame
 * returns null until that happens.
 */
package ad.template;

import android.graphics.RectF;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class Ad implements layout.SeatScene {
    public String id;
    public String title;
    public String imageUrl;
    public String key;
    /**
     * The -1 default never survives construction, because the constructor always assigns this
     * field and optInt yields 0 for a missing key.
     */
    public int elementCount = -1;
    public int position = 0;
    public String tag;
    public int layoutMode;

    public Template template;
    public boolean visible = false;

    public Ad(JSONObject json) {
        this.id = json.optString(ChatUtils.decoderB.decode(new byte[]{-72, -63}, new byte[]{}));
        json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.title = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.imageUrl = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.key = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.elementCount = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.position = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.tag = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.layoutMode = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
    }

    public int getPosition() {
        return this.position;
    }

    public int getElementCount() {
        return this.elementCount;
    }

    /**
     * Takes the element at index seat and converts its origin and size into edge coordinates; for
     * example x=10, y=20, width=30, height=40 gives RectF(10, 20, 40, 60). It returns null when
     * there is no template or the index is out of range.
     */
    public RectF getSeatFrame(int seat) {
        if (this.template == null || seat < 0 || seat >= this.template.elements.size()) {
            return null;
        }
        TemplateElement element = this.template.elements.get(seat);
        return new RectF(element.x, element.y, element.x + element.width, element.y + element.height);
    }

    public String getId() {
        return this.id;
    }
}
