package ad.template;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class Ad {
    public String id;
    public String title;
    public String imageUrl;
    public String key;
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

    public String getId() {
        return this.id;
    }
}
