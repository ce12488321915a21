package animlog;

import app.connection.FileLogger;
import log.Logger;

/**
 * The animation code's log: each line goes to the app's log, and to its file when asked.
 */
public class AnimLog {
    public static void info(String tag, String message, boolean writeToFile) {
        Logger.log(tag, message, writeToFile);
    }

    public static void error(String tag, String message, boolean writeToFile) {
        Logger.error(tag, message);
        if (writeToFile) {
            FileLogger.logAction(tag, message);
        }
    }
}
