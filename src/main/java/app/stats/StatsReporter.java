package app.stats;

/**
 * Reports the state of a room's daily configuration switches: the room's video, which switch,
 * and whether it is on (1) or off (2).
 */
public class StatsReporter {

    public static class Holder {
        public static final StatsReporter INSTANCE = new StatsReporter();
    }

    public void report(String videoId, int type, int state) {
        app.util.StatsReporter.report("room_config", String.valueOf(type), String.valueOf(state), videoId == null ? "" : videoId);
    }
}
