package app.report;

import java.util.Map;

/** Helpers that put values into report parameter maps. */
public final class ReportParams {

    public static void putInt(int value, String prefix, Map<String, String> params, String key) {
        params.put(key, prefix + value);
    }
}
