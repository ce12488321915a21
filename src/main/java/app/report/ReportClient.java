package app.report;

import com.beldetia.common.http.HttpMsg;

import java.util.Map;

/** Where the playback reports of one stream go, and who hears the answers. */
public class ReportClient {

    /** The report server, the stream watched and who watches it. */
    public static class Config {
        public String baseUrl;
        public String browseUrl;
        public String contentIndex;
        public String token;
        public String clientVersionName;
        /** Extra parameters sent with every report; may be null. */
        public Map<String, String> options;
    }

    public final Config config;
    public final HttpMsg.Listener listener;

    public ReportClient(Config config, HttpMsg.Listener listener) {
        this.config = config;
        this.listener = listener;
    }
}
