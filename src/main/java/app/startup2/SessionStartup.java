/*
 * Startup task that sets up ErrorReporter and records two timestamps on it: the application's
 * creation time as launchTime and the moment this task runs as sessionStart. Both debug flags are
 * cleared first, so reporting is initialized with test mode off.
 */
package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.report.ErrorReporter;
import app.core.MainApplication;
import app.dialog15.DebugFlags;
import app.tasks.TimedTask;

import java.nio.charset.StandardCharsets;

public class SessionStartup extends TimedTask {
    @NonNull
    public final Application app;

    // Decodes a string that is never used.
    static {
        byte[] data = {};
        byte[] key = {117, 23};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public SessionStartup(@NonNull Application application) {
        super();
        this.app = application;
        // Decodes the task name.
        byte[] data = {};
        byte[] key = {95, -79};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        this.name = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void execute() {
        long now = System.currentTimeMillis();
        Application context = this.app;
        // When the app is not a MainApplication, no creation time is read, so launchTime equals
        // sessionStart and the gap between them is zero.
        long time = context instanceof MainApplication ? MainApplication.instance.launchHelper.createTime : now;
        // Cleared before init because init receives !testMode; SdkInitializer also reads testMode
        // to pick its URL suffix.
        DebugFlags.testMode = false;
        DebugFlags.debugMode = false;
        ErrorReporter.init(!DebugFlags.testMode, context);
        ErrorReporter.launchTime = time;
        ErrorReporter.sessionStart = now;
    }
}
