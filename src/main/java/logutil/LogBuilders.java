package logutil;

import com.applovin.impl.sdk.v_2;

// Finishes a log line with its last part and hands it to the ad SDK's logger under the task's tag.
public final class LogBuilders {

    private LogBuilders() {
    }

    public static void appendAndLog(StringBuilder builder, String text, v_2 logger, String tag) {
        logger.a(tag, builder.append(text).toString());
    }
}
