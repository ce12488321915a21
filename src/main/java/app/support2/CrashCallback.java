package app.support2;

import app.crash.CrashHandler2;

import java.io.File;

/** Told when a crash log has been written: its hash, the throwable, the log text, the extra info, the file and whether it was complete. */
public interface CrashCallback extends CrashHandler2.CrashListener {
    void onCrashSaved(String crashHash, Throwable ex, String content, String extra, File crashFile, boolean complete);
}
