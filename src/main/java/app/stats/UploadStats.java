package app.stats;

/**
 * Reports the outcome of an upload made in a room: the room, the kind of upload, and the three
 * codes that describe how it went.
 */
public final class UploadStats {

    private UploadStats() {
    }

    public static void report(String roomId, int kind, int code, int stage, int result) {
        app.util.StatsReporter.report("upload", String.valueOf(kind),
                code + "," + stage + "," + result, roomId == null ? "" : roomId);
    }
}
