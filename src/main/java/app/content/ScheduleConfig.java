package app.content;

import org.json.JSONObject;

/** A user's schedule settings as the server sends them in the profile, kept as their JSON. */
public class ScheduleConfig {
    public final JSONObject data;

    public ScheduleConfig(JSONObject data) {
        this.data = data;
    }

    public static ScheduleConfig parse(JSONObject json) {
        return json == null ? null : new ScheduleConfig(json);
    }
}
