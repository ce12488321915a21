package app.util;

import app.main.GameItem;
import app.session.UserManager;
import app.stream.MetricsReporter;

/** Logging and room reports of the live screens. */
public class LiveUtils {
    public static final String ROOM_ENDPOINT = "room_report";

    public static void log(String message) {
        AppUtils.logInfo(message);
    }

    /** Reports the room of [room]: the action [type] and its [result]. */
    public static void reportRoom(GameItem room, int type, int result) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(ROOM_ENDPOINT);
        reporter.addParam("room_id", room == null || room.gameId == null ? "" : room.gameId);
        reporter.addParam("owner_id", room == null || room.ownerId == null ? "" : room.ownerId);
        reporter.addParam("type", type);
        reporter.addParam("result", result);
        String token = UserManager.instance.getToken();
        reporter.addParam("uid", token == null ? "" : token);
        reporter.send();
    }
}
