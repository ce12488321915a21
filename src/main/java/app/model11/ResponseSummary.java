package app.model11;

import org.json.JSONObject;

/** The data envelope of a signed query's answer, kept as the server sent it for the caller. */
public class ResponseSummary {
    public JSONObject data;

    public static ResponseSummary parse(JSONObject obj) {
        ResponseSummary summary = new ResponseSummary();
        summary.data = obj;
        return summary;
    }
}
