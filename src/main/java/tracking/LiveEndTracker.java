package tracking;

import android.app.Activity;

import java.util.HashMap;

import app.util.StatsReporter;

/** Reports the live end page: its countdown and the state it shows when the page loads or has loaded. */
public final class LiveEndTracker {
    public static final int EVENT_COUNTDOWN = 1;
    public static final int EVENT_END_STATE = 2;

    private LiveEndTracker() {
    }

    public static void trackCountdown(byte action, byte result, String fraction) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("result", result);
        params.put("fraction", fraction);
        StatsReporter.report(EVENT_COUNTDOWN, action, LiveEndTracker.class.getSimpleName(), params);
    }

    public static void trackEndState(short stage, int type, int state, boolean showCover, String fraction, Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stage", stage);
        params.put("state", state);
        params.put("show_cover", showCover);
        params.put("fraction", fraction);
        params.put("page", activity == null ? "" : activity.getClass().getSimpleName());
        StatsReporter.report(EVENT_END_STATE, type, LiveEndTracker.class.getSimpleName(), params);
    }
}
