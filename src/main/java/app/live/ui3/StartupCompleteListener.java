/*
 * Completion callback for splash startup that does nothing once the activity is finishing or
 * destroyed. While the activity is paused, it queues DispatchTask2 with code 14 on the activity's
 * pending queue instead of acting. Otherwise it opens a private SharedPreferences file, registers
 * the activity's prefListener on it, saves the launching intent's data URI through Preferences,
 * and then launches the loader. A failure in the preferences and intent step is logged and does
 * not stop the launch.
 */
package app.live.ui3;

import android.content.Intent;
import android.net.Uri;

import app.camera2.DispatchTask2;
import app.connection.FileLogger;
import app.main.SplashActivity;
import app.support2.Preferences;
import app.tasks.CompletionListener;
import app.tasks.RunnableQueue;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class StartupCompleteListener implements CompletionListener {
    public final SplashActivity page;

    public StartupCompleteListener(SplashActivity splashActivity) {
        this.page = splashActivity;
    }

    @Override // app.tasks.CompletionListener
    public final void onComplete() {
        SplashActivity splashActivity = this.page;
        if (!splashActivity.isFinishing() && !splashActivity.isDestroyed()) {
            if (splashActivity.paused) {
                RunnableQueue runnableQueue = splashActivity.pendingTasks;
                DispatchTask2 dispatchTask = new DispatchTask2(splashActivity, 14);
                // The queue is changed under a lock on its tasks collection, so any code that
                // drains or adds to that queue must lock the same object.
                synchronized (runnableQueue.tasks) {
                    runnableQueue.tasks.offer(dispatchTask);
                }
            } else {
                try {
                    FileLogger.logEvent(SplashActivity.logTag, CryptoTables.tableI.decode(new byte[0], new byte[]{111, -117}));
                    // Mode 0 is Context.MODE_PRIVATE. The instance is stored on the activity so
                    // the listener stays registered on that same object.
                    splashActivity.preferences = splashActivity.getSharedPreferences(CryptoTables.tableI.decode(new byte[0], new byte[0]), 0);
                    splashActivity.preferences.registerOnSharedPreferenceChangeListener(splashActivity.prefListener);
                    Intent intent = splashActivity.getIntent();
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            FileLogger.logEvent(SplashActivity.logTag, CryptoTables.tableI.decode(new byte[0], new byte[0]) + data);
                            // The whole URI string is saved, with scheme, host, path and query
                            // together.
                            Preferences.getInstance(splashActivity).saveValue(data.toString());
                        }
                    }
                } catch (Exception e) {
                    StringBuilder builder = new StringBuilder();
                    byte[] message = {};
                    byte[] key = {72, 65};
                    int i = 0;
                    int k = 0;
                    // XOR-decodes the error message
                    while (i < 28) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    TextBuilder.logError(builder, new String(message, charset), e, SplashActivity.logTag);
                }
                // The launch runs whether or not the try block threw. Only the non-paused branch
                // reaches this call.
                splashActivity.loader.launch(splashActivity, splashActivity.tracker, splashActivity);
            }
        }
    }
}
