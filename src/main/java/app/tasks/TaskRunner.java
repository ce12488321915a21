/*
 * Collects TimedTasks and runs them in one batch on the calling thread, recording each task's
 * duration and the batch total in a name-keyed map. addTask and the draining loop in runTasks lock
 * the same list, so tasks added from other threads wait until a drain finishes. runTasks sends a
 * start message built from the runner's name, runs the tasks in insertion order, and then logs the
 * total elapsed time to FileLogger.
 */
package app.tasks;

import androidx.annotation.NonNull;

import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TaskRunner {

    /**
     * Keys are task names from getName, so two tasks with the same name keep only the later
     * duration; the batch total is stored under a decoded key.
     */
    public Map<String, Long> timings = new HashMap<>();

    @NonNull
    public final LinkedList<TimedTask> tasks = new LinkedList<>();

    public String name;

    public TaskRunner(String name) {
        this.name = name;
    }

    public void addTask(TimedTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void runTasks() {
        long startTime = System.currentTimeMillis();
        // XOR-decode the obfuscated strings
        byte[] tagBytes = {};
        byte[] tagKey = {44, -1};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder().append(this.name);
        byte[] textBytes = {};
        byte[] textKey = {-63, 110};
        int textLength = textBytes.length;
        int textKeyLength = textKey.length;
        int j = 0;
        int l = 0;
        while (j < textLength) {
            if (l >= textKeyLength) {
                l = 0;
            }
            textBytes[j] ^= textKey[l];
            j++;
            l++;
        }
        ViewUtils.appendAndSendText(
                builder,
                new String(textBytes, StandardCharsets.UTF_8),
                tag
        );
        synchronized (tasks) {
            // The size is checked on each pass, so if a task adds another task on this thread,
            // where the lock is reentrant, that task runs in the same drain.
            while (tasks.size() > 0) {
                TimedTask task = tasks.poll();
                if (task != null) {
                    task.run();
                    timings.put(task.getName(), task.durationMs);
                }
            }
        }
        XorCodec codec = CryptoTables.codec;
        String totalKey = codec.decode(new byte[]{}, new byte[]{});
        long timeTook = System.currentTimeMillis() - startTime;

        timings.put(
                totalKey,
                timeTook
        );
        FileLogger.logEvent(
                codec.decode(new byte[]{}, new byte[]{}),
                this.name
                        + codec.decode(new byte[]{}, new byte[]{})
                        + timeTook
        );
    }
}
