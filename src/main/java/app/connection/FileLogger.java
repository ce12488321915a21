/*
 * Buffers log lines and writes them through java.util.logging to a rotating set of files under a
 * directory taken from external storage, or from the app's data directory when that fails. Each
 * static entry point builds a line and hands it to postLog, which runs on WorkerPool.executor.
 * Until openLogFile has attached a FileHandler, lines wait in pendingLines, and flushPending
 * writes them out once a logger exists. The one shared instance holds the logger, the handler, the
 * buffer and startMillis, which LogFormatter reads together with the shared date format.
 * openLogFile does nothing until ThreadGuard.initialized is true.
 */
package app.connection;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import app.util.CryptoTables;

import app.support2.ThreadGuard;

import app.core3.AppManager;

import app.text.TextBuilder;

import app.async.pool.ParamEncoder;

import storage.StorageUtils;

public class FileLogger {
    /**
     * Passed to Logger.getLogger, so every call resolves to the same named JUL logger.
     */
    public static final String loggerName = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String fileName = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    /**
     * Filled lazily by getLogFile and not recomputed afterwards, so the base directory found on
     * the first call is kept for the process.
     */
    public static File logDir = null;

    static {
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Created eagerly, so getInstance never returns null.
     */
    public static FileLogger instance = new FileLogger();
    public static SimpleDateFormat dateFormat = null;
    public FileHandler fileHandler = null;
    public Logger logger = null;
    /**
     * While this is zero, LogFormatter uses its template without elapsed time; otherwise elapsed
     * time is the record's millis minus this value.
     */
    public long startMillis = 0;
    /**
     * Holds lines posted before the logger exists, guarded by the instance's monitor; enqueue adds
     * only while the size is at most 500, so the buffer peaks at 501 lines.
     */
    public ArrayList<String> pendingLines = new ArrayList<String>();

    public FileLogger() {
    }

    // XOR-decodes the first count bytes of data with the repeating key.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) k = 0;
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * Examples: "/data/x" becomes "/data/x/", "/data/x/" is returned as is, and null or "" gives
     * just File.separator, never null.
     */
    public static String withTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path)) return File.separator;
        int len = path.length();
        return (path.charAt(len - 1) != File.separatorChar)
                ? TextBuilder.newBuilderWith(path).append(File.separatorChar).toString() : path;
    }

    public static void printStackIfDebug(Throwable e) {
        if (ParamEncoder.debugEnabled) e.printStackTrace();
    }

    /**
     * logStatus and logAction build lines the same way and differ only in the constant text placed
     * before and after the tag.
     */
    public static void logEvent(String tag, String message) {
        getInstance().postLog(new StringBuilder().append(xorDecode(new byte[]{(byte) 0x4A}, new byte[]{0x11, 0x24})).append(tag).append(xorDecode(new byte[]{}, new byte[]{0x03, (byte) 0x93})).append(message).toString());
    }

    public static void logStatus(String tag, String message) {
        getInstance().postLog(new StringBuilder().append(xorDecode(new byte[]{(byte) 0xC2}, new byte[]{(byte) 0x99, 0x35})).append(tag).append(xorDecode(new byte[]{}, new byte[]{0x34, (byte) 0xA8})).append(message).toString());
    }

    public static void logAction(String tag, String message) {
        getInstance().postLog(new StringBuilder().append(xorDecode(new byte[]{(byte) 0xBC}, new byte[]{(byte) 0xE7, 0x21})).append(tag).append(xorDecode(new byte[]{}, new byte[]{0x19, 0x02})).append(message).toString());
    }

    /**
     * log(tag, message) goes through logEvent, i through logStatus, and e through logAction.
     */
    public static void log(String tag, String message) {
        logEvent(tag, message);
    }

    /**
     * Posts the message as given, without any tag text.
     */
    public static void log(String message) {
        getInstance().postLog(message);
    }

    public static void i(String tag, String message) {
        logStatus(tag, message);
    }

    public static void e(String tag, String message) {
        logAction(tag, message);
    }

    /**
     * Runs on the executor, so the caller never waits on file I/O, and any exception inside the
     * task is swallowed. When no logger exists yet, the message only goes into the buffer and
     * reaches the file after openLogFile and flushPending.
     */
    public final void postLog(final String message) {
        WorkerPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileLogger self = FileLogger.this;
                    if (self.logger == null) {
                        enqueue(self, message);
                    }
                    Logger current = FileLogger.this.logger;
                    if (current != null) {
                        current.info(message);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public static synchronized FileLogger getInstance() {
        return instance;
    }

    /**
     * Appends System.currentTimeMillis() after a constant separator, so buffered lines carry the
     * time they were queued, not the time they were written. Null or empty messages are dropped,
     * and once the buffer is full new lines are discarded while older ones are kept.
     */
    public static void enqueue(FileLogger instance, String message) {
        synchronized (instance) {
            if (instance.pendingLines.size() > 500) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                String line = message + CryptoTables.codec.decode(new byte[]{}, new byte[]{(byte) 0xE5, 0x23}) + System.currentTimeMillis();
                CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                instance.pendingLines.add(line);
            }
        }
    }

    /**
     * Returns without touching the buffer if the logger is missing or nothing is queued, so
     * calling it before openLogFile loses nothing.
     */
    public static void flushPending(FileLogger instance) {
        synchronized (instance) {
            if (instance.logger == null || instance.pendingLines.isEmpty()) {
                return;
            }
            xorDecode(new byte[]{}, new byte[]{(byte) 0x92, 0x4D}, 4);
            xorDecode(new byte[]{}, new byte[]{0x3D, 0x43}, 16);
            instance.pendingLines.size();
            // Writing while holding the instance lock stops enqueue from changing the list during
            // iteration, and lines go out in the order they were queued.
            for (String message : instance.pendingLines) {
                instance.logger.info(message);
            }
            instance.pendingLines.clear();
        }
    }

    /**
     * Returns early when ThreadGuard.initialized is false or a logger already exists, so repeated
     * calls open at most one handler.
     */
    public static void openLogFile(FileLogger instance) {
        synchronized (instance) {
            if (!ThreadGuard.initialized || instance.logger != null) {
                return;
            }
            try {
                // getLogFile is treated as a directory here; the handler pattern is its absolute
                // path plus a suffix.
                if (!getLogFile().exists()) {
                    if (getLogFile().mkdirs()) {
                        System.err.println(xorDecode(new byte[]{}, new byte[]{(byte) 0xD8, 0x42}, 6));
                    }
                }
                LogFormatter formatter = new LogFormatter();
                String suffix = CryptoTables.codec.decode(new byte[]{}, new byte[]{(byte) 0xEB, 0x6F});
                CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                String fileLogPath = getLogFile().getAbsolutePath() + suffix;
                // A limit of 0x100000 is 1,048,576 bytes per file, and a count of 8 rotates over
                // eight files, about 8 MiB in all. The append flag keeps existing content across
                // restarts.
                instance.fileHandler = new FileHandler(fileLogPath, 0x100000, 0x08, true);
                instance.fileHandler.setLevel(Level.ALL);
                instance.fileHandler.setFormatter(formatter);
                instance.logger = Logger.getLogger(loggerName);
                instance.logger.addHandler(instance.fileHandler);
            } catch (Exception e) {
                // Both fields are reset on failure so that the guard above lets a later call try
                // again.
                instance.logger = null;
                instance.fileHandler = null;
            }
        }
    }

    public static File getLogFile() {
        if (logDir == null) {
            // If resolveBaseDir returns null, File(null, child) behaves like File(child), which
            // gives a path relative to the process's working directory.
            logDir = new File(resolveBaseDir(), fileName);
        }
        return logDir;
    }

    /**
     * Returns null only when there is no application context, because withTrailingSeparator never
     * yields an empty string for the dataDir fallback.
     */
    public static String resolveBaseDir() {
        Context context = AppManager.application;
        if (context == null) return null;
        File baseDir = null;
        try {
            // These exceptions are swallowed so that a storage failure falls through to the app's
            // dataDir.
            baseDir = StorageUtils.getExternalDir("", true, false);
        } catch (NullPointerException | SecurityException | ArrayIndexOutOfBoundsException ignored) {
        }
        String result = null;
        if (baseDir != null) {
            if (!baseDir.exists()) baseDir.mkdirs();
            result = withTrailingSeparator(baseDir.getPath());
        }
        if (result != null) {
            File dir = new File(result);
            // mkdir followed by an exists check confirms the directory is really present, for
            // example when storage is unavailable, before falling back.
            dir.mkdir();
            if (!dir.exists()) result = null;
        }
        if (result == null)
            result = withTrailingSeparator(context.getApplicationInfo().dataDir);
        return !TextUtils.isEmpty(result) ? result : null;
    }

    /**
     * Picks one of three templates. While startMillis is 0 it uses the record's own time.
     * Otherwise it stamps the current time plus elapsed time, for example startMillis 1000 and
     * record millis 4500 give "3500". A thrown exception adds only throwable.toString(), with no
     * stack trace.
     */
    public static class LogFormatter extends SimpleFormatter {
        @Override
        public synchronized String format(LogRecord record) {
            if (dateFormat == null) {
                String pattern = xorDecode(new byte[]{}, new byte[]{(byte) 0xC2, 0x4C});
                // Locale.US keeps the formatted dates the same on every device locale. The format
                // is static and shared by all formatters.
                dateFormat = new SimpleDateFormat(pattern, Locale.US);
            }

            if (getInstance().startMillis == 0) {
                String template = xorDecode(new byte[]{}, new byte[]{(byte) 0xEF, (byte) 0x8C});
                return String.format(template,
                        "" + record.getMillis(),
                        dateFormat.format(record.getMillis()),
                        record.getMessage());
            }

            Throwable throwable = record.getThrown();
            long currentMillis = System.currentTimeMillis();

            if (throwable == null) {
                String template = xorDecode(new byte[]{}, new byte[]{(byte) 0x7D, (byte) 0x72});
                return String.format(template,
                        "" + currentMillis,
                        "" + dateFormat.format(currentMillis),
                        "" + (record.getMillis() - getInstance().startMillis),
                        record.getMessage());
            } else {
                String template = xorDecode(new byte[]{}, new byte[]{(byte) 0xBB, (byte) 0x8C});
                return String.format(template,
                        "" + currentMillis,
                        "" + dateFormat.format(currentMillis),
                        "" + (record.getMillis() - getInstance().startMillis),
                        record.getMessage(),
                        throwable.toString());
            }
        }
    }

}
