/*
 * Runs commands in posted order on one background HandlerThread, shared through a lazily created
 * singleton. initThread must run before execute, because execute uses handler. Each execute pushes
 * cleanupTask back, so it runs only once 10 seconds pass with no new command.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {

    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, under the JVM's class-initialisation rules.
         */
        public static final HandlerExecutor INSTANCE = new HandlerExecutor();
    }

    public volatile HandlerThread thread;
    public Handler handler;
    public Runnable cleanupTask;

    public final void initThread() {
        // XOR-decode the thread name with a repeating mask
        byte[] nameBytes = {};
        byte[] mask = {36, 110};
        int nameLength = nameBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < nameLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            nameBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        String name = new String(nameBytes, StandardCharsets.UTF_8);
        thread = new HandlerThread(name);
        thread.start();
        // Binding to the thread's looper makes every posted command run on that one thread, in
        // post order.
        handler = new Handler(thread.getLooper());
        cleanupTask = new androidx.appcompat.widget.a_2(this, 19);
    }

    @Override
    public final void execute(Runnable command) {
        // Removing and then re-posting delays cleanupTask: with commands at 0 s and 4 s, it runs
        // at 14 s, not at 10 s.
        handler.removeCallbacks(cleanupTask);
        handler.post(command);
        handler.postDelayed(cleanupTask, 10 * 1000);
    }
}
