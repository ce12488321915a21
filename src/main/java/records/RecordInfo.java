package records;

import org.json.JSONException;
import org.json.JSONObject;

// One sticker of a live room: the file it comes from and where and how it is placed on the screen
public class RecordInfo {
    public String id;
    public int type;
    public String name;
    public String url;
    public String coverUrl;
    public String icon;
    public int size;
    public String extra;
    public int state;
    public String stickerId;
    public float x;
    public float y;
    public String backgroundUri;
    public String content;
    /** The sticker file on this device, and the balance sending it takes. */
    public String path;
    public int requiredCount;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("stickerId", stickerId);
            json.put("type", type);
            json.put("x", x);
            json.put("y", y);
            json.put("backgroundUri", backgroundUri);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
