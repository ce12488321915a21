/*
 * Holds a crash listener that reacts to crashes on threads whose name contains either of two
 * decoded markers. For those crashes it writes the throwable's stack trace to a decoded file name
 * inside a log folder under the cache directory, then pauses 600 ms. The static initializer
 * decodes the folder name, preferences name and flag key once, before any instance exists.
 * logDirPath joins the cache directory with that folder name. The listener reads the instance's
 * context, which is taken from AppManager.application at construction.
 */
package app.support2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

import app.core3.AppManager;
import app.crash.CrashHandler2;
import app.crypto.XorCodec;
import kvstore.KvStore;

/**
 * Writes the stack trace of matching crashes to a log file in the cache directory.
 */
public class CrashReporter {

    public static final String logDirName;
    public static final String prefsName;
    public static final String flagKey;

    public static CrashReporter instance;

    public Context context = AppManager.application;

    /**
     * Returns at once, writing nothing, when the thread name is null or contains neither marker.
     */
    public CrashHandler2.CrashListener crashListener = new CrashCallback() {
        @Override
        public void onCrashSaved(String threadName, Throwable throwable, String cause,
                String endingMsg, File logFile, boolean installerDetected) {
            byte[] keyN = new byte[]{};
            XorCodec.tableN.decode(keyN, new byte[]{});
            XorCodec.tableN.decode(new byte[]{}, new byte[]{});
            if (threadName != null && (threadName.contains(XorCodec.tableN.decode(new byte[]{}, new byte[]{}))
                    || threadName.contains(XorCodec.tableN.decode(new byte[]{}, new byte[]{})))) {
                File logFile2 = new File(logDirPath(CrashReporter.this));
                if (!logFile2.exists()) {
                    // mkdirs also creates missing parents; its result is not checked, so a failure
                    // shows up as an exception from the FileWriter below, which is caught and
                    // printed.
                    logFile2.mkdirs();
                }
                logFile2 = new File(logDirPath(CrashReporter.this), XorCodec.tableN.decode(new byte[]{}, new byte[]{}));
                FileWriter writer = null;

                try {
                    writer = new FileWriter(logFile2);
                    String stackTrace = Log.getStackTraceString(throwable);
                    writer.write(stackTrace);
                    writer.flush();

                    KvStore.openNamed(context, prefsName).edit().putBoolean(flagKey, true);
                    throw null;

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // writer is still null when the FileWriter constructor threw, so only an
                    // opened writer gets closed.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                try {
                    // The 600 ms sleep runs whether or not the write succeeded, and an
                    // interruption is swallowed.
                    Thread.sleep(600);
                } catch (Exception ignore) {
                }
            }
        }
    };

    static {
        byte[] key = new byte[]{};
        XorCodec.tableN.decode(key, new byte[]{});
        logDirName = XorCodec.tableN.decode(new byte[]{}, new byte[]{});
        XorCodec.tableN.decode(new byte[]{}, new byte[]{});
        prefsName = XorCodec.tableN.decode(new byte[]{}, new byte[]{});
        flagKey = XorCodec.tableN.decode(new byte[]{}, new byte[]{});
    }

    public static String logDirPath(CrashReporter outer) {
        Objects.requireNonNull(outer);
        // No separator is inserted between the cache directory and logDirName; the two strings are
        // concatenated as they are.
        return FileUtils.getCacheDirectory() + logDirName;
    }
}
