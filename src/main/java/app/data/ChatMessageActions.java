package app.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The meta block of a product, kept as the JSON object it was read from. */
public class ChatMessageActions {
    public final JSONObject json;

    public ChatMessageActions(JSONObject json) {
        this.json = json;
    }

    /** Reads the meta block from its JSON text; text that is no JSON object gives null. */
    public static ChatMessageActions parse(String text) {
        try {
            return new ChatMessageActions(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
