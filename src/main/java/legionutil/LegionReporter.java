package legionutil;

import java.util.HashMap;

import app.util.StatsReporter;

/**
 * Reports what the user does with a legion: the legion, its type, the page and the action.
 */
public final class LegionReporter {

    private LegionReporter() {
    }

    public static void report(String legionId, int legionType, int page, int action, String extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("legion_id", legionId == null ? "" : legionId);
        params.put("page", page);
        params.put("action", action);
        StatsReporter.report(action, legionType, extra, params);
    }
}
