package app.payload;

import org.json.JSONObject;

/** A member of a party room as the server sends it, kept as its JSON. */
public class RoomMember {
    public final JSONObject data;

    public RoomMember(JSONObject data) {
        this.data = data;
    }

    public static RoomMember fromJson(JSONObject json) {
        return json == null ? null : new RoomMember(json);
    }
}
