package app.remote2;

import app.data.ExtraInfo;
import app.stream.MetricsReporter;
import app.util.AppUtils;

// Reports a gift event: the record's values go to a metrics record that is collected, sent, or
// both, as the caller asks.
public class CacheHub {
    public static final CacheHub INSTANCE = new CacheHub();

    public void send(boolean collect, boolean send, ExtraInfo info) {
        MetricsReporter reporter = new MetricsReporter(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), collect, send);
        reporter.putNullableString("heading", info.heading);
        reporter.putInt("priority", info.priority);
        reporter.putInt("sourceType", info.sourceType);
        reporter.putNullableString("content", info.content);
        reporter.putNullableString("author", info.author);
        reporter.putNullableString("cover", info.cover);
        reporter.putLong("timestamp", info.timestamp);
        reporter.putInt("clickCount", info.clickCount);
        reporter.putInt("playCount", info.playCount);
        reporter.putNullableString("path", info.path);
        reporter.putLong("fileSize", info.fileSize);
        reporter.putInt("status", info.status);
        reporter.putInt("level", info.level);
        reporter.putInt("score", info.score);
        reporter.putInt("rank", info.rank);
        reporter.putInt("flags", info.flags);
        reporter.putNullableString("description", info.description);
        reporter.putNullableString("category", info.category);
        reporter.putNullableString("tag", info.tag);
        reporter.putInt("orientation", info.orientation);
        reporter.putInt("endMarker", info.endMarker);
        reporter.putNullableString("ref", info.ref);
        reporter.send();
    }
}
