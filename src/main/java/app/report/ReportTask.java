package app.report;

import com.beldetia.common.http.HttpMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** One playback report: the state (401 start, 402 tick, 403 stop) and the figures, posted as JSON. */
public class ReportTask extends HttpMsg {
    public final int state;

    public ReportTask(ReportClient client, ReportMetrics metrics, int state) {
        super(client.config.baseUrl);
        this.state = state;
        this.method = Method.POST;
        if (client.listener != null) {
            this.listener = client.listener;
        }
        this.requestBody = buildBody(client.config, metrics, state);
    }

    public static String buildBody(ReportClient.Config config, ReportMetrics metrics, int state) {
        JSONObject body = new JSONObject();
        try {
            body.put("state", state);
            body.put("url", config.browseUrl == null ? "" : config.browseUrl);
            body.put("content_index", config.contentIndex == null ? "" : config.contentIndex);
            body.put("token", config.token == null ? "" : config.token);
            body.put("version", config.clientVersionName == null ? "" : config.clientVersionName);
            if (config.options != null) {
                for (Map.Entry<String, String> option : config.options.entrySet()) {
                    body.put(option.getKey(), option.getValue());
                }
            }
            body.put("interval", metrics.reportInterval);
            body.put("connect_duration", metrics.connectDuration);
            body.put("first_frame_duration", metrics.firstFrameDuration);
            body.put("load_duration", metrics.loadDuration);
            body.put("stall_count", metrics.stallCount - metrics.previousStallCount);
            body.put("stall_duration", metrics.stallDuration - metrics.previousStallDuration);
            body.put("bitrate", metrics.bitrate);
            body.put("frame_rate", metrics.frameRate);
            body.put("buffered_bytes", metrics.bufferedBytes);
            body.put("dropped_frames", metrics.droppedFrames - metrics.previousDroppedFrames);
            body.put("width", metrics.videoWidth);
            body.put("height", metrics.videoHeight);
            body.put("smooth", metrics.smooth);
            body.put("delay", metrics.delay);
            body.put("jitter", metrics.jitter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
