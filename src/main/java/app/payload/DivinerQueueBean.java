package app.payload;

import org.json.JSONObject;

/** One diviner waiting in the tarot queue, kept as the JSON object the message carries. */
public class DivinerQueueBean {
    public final JSONObject json;

    private DivinerQueueBean(JSONObject json) {
        this.json = json;
    }

    public static DivinerQueueBean fromJson(JSONObject json) {
        return new DivinerQueueBean(json);
    }
}
