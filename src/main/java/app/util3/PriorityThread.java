/*
 * Thread subclass that sets an Android thread priority on itself at the start of run and then runs
 * its target as usual. Each named constructor throws a RuntimeException for an empty name, and the
 * no-argument constructor always throws. The priority starts at THREAD_PRIORITY_BACKGROUND and can
 * be switched to THREAD_PRIORITY_DEFAULT through configurePriority before start.
 */
package app.util3;

import android.os.Process;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class PriorityThread extends Thread {
    public int priority = Process.THREAD_PRIORITY_BACKGROUND;

    static {
        // XOR with the repeating key, then decode as UTF-8; the result is unused
        byte[] data = {};
        byte[] key = {71, 85};
        for (int i = 0, k = 0; i < 8; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Accepts only THREAD_PRIORITY_BACKGROUND or THREAD_PRIORITY_DEFAULT and returns this for
     * chaining. Any other value leaves priority unchanged and returns null, so chained calls must
     * check for null. Example: passing THREAD_PRIORITY_FOREGROUND yields null, and the thread
     * stays at background priority.
     */
    public Thread configurePriority(int i){
        switch (i){
            case Process.THREAD_PRIORITY_BACKGROUND:
            case Process.THREAD_PRIORITY_DEFAULT:
                priority = i;
                return this;
        }

        return null;
    }

    /**
     * Always throws, so a usable instance comes only from the named constructors.
     */
    public PriorityThread() {
        super();
        byte[] data = {};
        byte[] key = {-81, 97};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
    }

    public PriorityThread(String name) {
        super(name);
        // The superclass constructor has already run with the name; an empty name is then
        // rejected.
        if (TextUtils.isEmpty(name)) {
            byte[] data = {};
            byte[] key = {-112, -115};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
        }
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
        if (TextUtils.isEmpty(name)) {
            byte[] data = {};
            byte[] key = {18, -117};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
        }
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
        if (TextUtils.isEmpty(name)) {
            byte[] data = {};
            byte[] key = {-30, 124};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void run() {
        byte[] data = {};
        byte[] key = {118, 79};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
        getName();
        byte[] data2 = {};
        byte[] key2 = {-89, -38};
        for (int i = 0, k = 0; i < data2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            data2[i] ^= key2[k];
        }
        new String(data2, StandardCharsets.UTF_8);
        // Process.setThreadPriority acts on the calling thread, so the change reaches this thread
        // only when run executes through start(); calling run directly changes the caller's
        // priority instead. With THREAD_PRIORITY_DEFAULT no call is made, and the thread keeps the
        // priority it already had.
        if (priority != Process.THREAD_PRIORITY_DEFAULT)
            Process.setThreadPriority(priority);
        // Runs the Runnable given to the constructor, if any.
        super.run();
    }
}
