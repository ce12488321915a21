/*
 * Writes tagged messages to a rotating log file through java.util.logging, with one lazily created
 * instance shared by callers of log. log builds the instance from the host's device info and
 * formats the message. It returns early when storage is not ready, and otherwise calls init. init
 * creates the directory, FileHandler and Logger and keeps them in fields, and it returns at once
 * while logger is set. LogFormatter renders each record as its time, through the shared
 * dateFormat, and its message.
 */
package app.log2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import app.crash.CrashHandler2;
import app.crash.DeviceInfoBase;
import storage.StorageUtils;

public class FileLogger {
    public FileHandler handler = null;
    public Logger logger = null;
    public static SimpleDateFormat dateFormat;

    /**
     * Static, but assigned in the constructor, so each new instance resets it.
     */
    public static File logDir = null;
    public static FileLogger instance = null;

    // Strings in this class are stored XOR-masked and unmasked in place before use.
    static {
        byte[] data = {};
        byte[] key = {101, -19};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length)
                keyPos = 0;
            data[pos] ^= key[keyPos];
        }
        dateFormat = new SimpleDateFormat(new String(data, StandardCharsets.UTF_8), Locale.US);
    }

    public FileLogger(DeviceInfoBase deviceInfo) {
        super();
        String appDir = deviceInfo.getAppName();
        byte[] data = {};
        byte[] key = {-8, 74};
        for (int pos = 0, keyPos = 0; pos < 4; pos++, keyPos++) {
            if (keyPos >= 2)
                keyPos = 0;
            data[pos] ^= key[keyPos];
        }
        // The log directory is a fixed-name child of the path returned by getAppName.
        this.logDir = new File(appDir, new String(data, StandardCharsets.UTF_8));
    }

    public static void log(String tag, String message) {
        // Host info is fetched on every call, before the lock, even when the instance already
        // exists.
        DeviceInfoBase deviceInfo = CrashHandler2.requireHost();
        FileLogger fl;
        // Creation happens under the class lock, so concurrent first calls build one instance; the
        // inner check repeats the outer one under the same lock.
        synchronized (FileLogger.class) {
            if (FileLogger.instance == null) {
                synchronized (FileLogger.class) {
                    if (FileLogger.instance == null) {
                        FileLogger.instance = new FileLogger(deviceInfo);
                    }
                }
            }
            fl = FileLogger.instance;
        }

        byte[] data = {};
        byte[] key = {-120, 103};
        for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
            if (keyPos >= 2)
                keyPos = 0;
            data[pos] ^= key[keyPos];
        }
        // The pattern receives the tag first and then the message.
        String msg = String.format(new String(data, StandardCharsets.UTF_8), tag, message);

        // With storage not ready the message is dropped and init is skipped, so a later call can
        // still set up once storage is ready.
        if(!StorageUtils.isStorageReady())
            return;

        try {
            // init throws IllegalStateException when setup fails; the catch below swallows it, and
            // because init cleared logger, the next call retries setup.
            fl.init();

            Logger target = fl.logger;
            if(target != null)
                target.info(msg);
        } catch (Exception e2) {
            // Logging failures are ignored.
        }
    }

    /**
     * Synchronized so two threads cannot both build a FileHandler.
     */
    public final synchronized void init() {
        if(logger != null)
            return;

        try {
            if(!logDir.exists()) {
                // The mkdirs result only decides whether the message is printed to stderr.
                if(logDir.mkdirs()) {
                    byte[] data = {};
                    byte[] key = {-118, -127};
                    for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                        if (keyPos >= key.length)
                            keyPos = 0;
                        data[pos] ^= key[keyPos];
                    }
                    System.err.println(new String(data, StandardCharsets.UTF_8));
                }
            }

            LogFormatter logFormatter = new LogFormatter();

            String lang = CrashHandler2.requireHost().getLanguage();
            String logName = CrashHandler2.requireHost().getPlatform();
            // A null or empty platform falls back to a fixed Logger name.
            if(logName == null || logName.length() == 0) {
                byte[] data = {};
                byte[] key = {-50, -118};
                for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                    if (keyPos >= key.length)
                        keyPos = 0;
                    data[pos] ^= key[keyPos];
                }
                logName = new String(data, StandardCharsets.UTF_8);
            }

            byte[] suffix = {};
            byte[] suffixKey = {-73, 47};
            for (int pos = 0, keyPos = 0; pos < suffix.length; pos++, keyPos++) {
                if (keyPos >= suffixKey.length)
                    keyPos = 0;
                suffix[pos] ^= suffixKey[keyPos];
            }
            // No separator is added between the directory path and lang.
            String logFileName = String.valueOf(logDir.getAbsolutePath()) + lang + new String(suffix, StandardCharsets.UTF_8);

            // Rotates across 3 files of about 512,000 bytes each, appending to existing files
            // instead of truncating them.
            handler = new FileHandler(logFileName, 512_000, 3, true);
            handler.setLevel(Level.ALL);
            handler.setFormatter(logFormatter);

            // getLogger returns the same Logger for the same name, so the handler joins a logger
            // shared by name.
            logger = Logger.getLogger(logName);
            logger.addHandler(handler);
        } catch (Exception e) {
            // Clearing both fields keeps the early return in init from blocking the next attempt.
            logger = null;
            handler = null;
            byte[] data = {};
            byte[] key = {-76, -42};
            for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length)
                    keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            throw new IllegalStateException(new String(data, StandardCharsets.UTF_8));
        }
    }

    public static class LogFormatter extends SimpleFormatter {

        @Override
        public synchronized String format(LogRecord record) {
            byte[] data = {};
            byte[] key = {-18, 74};
            for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length)
                    keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            // Output is the pattern applied to the record time, formatted by the shared
            // dateFormat, and the message; the record's level and source are left out.
            return String.format(new String(data, StandardCharsets.UTF_8), dateFormat.format(record.getMillis()), record.getMessage());
        }
    }

}
