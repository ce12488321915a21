package report;

import org.json.JSONException;
import org.json.JSONObject;

import report.client.ReportPayload;
import report.client.ReportSender;

/** One analytics event: its name and parameters, sent through ReportSender as one payload. */
public class EventReport {
    public final String event;
    public final JSONObject params = new JSONObject();

    private EventReport(String event) {
        this.event = event;
    }

    public static EventReport create(String event) {
        return new EventReport(event);
    }

    public EventReport put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void send() {
        ReportPayload.Builder builder = new ReportPayload.Builder();
        builder.key = event;
        builder.label = event;
        builder.detail = params.toString();
        ReportSender.send(new ReportPayload(builder));
    }
}
