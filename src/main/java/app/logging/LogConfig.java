package app.logging;

import android.util.Log;

import app.log.EncryptedLogger;

/** The shared log settings: the tag the log lines carry, the level to log from and the logger of hidden lines. */
public class LogConfig {

    public static final String TAG = "LogConfig";
    public static final String tag = TAG;
    public static int level = Log.INFO;
    public static final EncryptedLogger logger = new EncryptedLogger();
}
