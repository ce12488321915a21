/*
 * Runs on demand to ask the Sobot API behind ExecutorSupplier to sync configuration for the stored
 * value, passing null as the first argument.
 */
package app.sobot.task;

import android.content.Context;

import java.util.Objects;

import app.sobot.core.ExecutorSupplier;

public class ConfigSyncTask implements Runnable {
    public final Context context;
    public final String value;

    /**
     * The extra argument is ignored.
     */
    public ConfigSyncTask(Context context, String value, String extra) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void run() {
        ExecutorSupplier executorSupplier = ExecutorSupplier.getInstance(this.context);
        Context taskContext = this.context;
        String taskValue = this.value;
        Objects.requireNonNull(executorSupplier);
        // Any exception from the sync is caught and dropped, so a failing sync never escapes run.
        try {
            ExecutorSupplier.getInstance(taskContext).getApi().syncConfig(null, taskValue);
        } catch (Exception e) {
        }
    }
}
