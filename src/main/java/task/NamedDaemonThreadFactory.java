/*
 * Thread factory that gives every thread it creates the same name and the daemon setting fixed at
 * construction.
 */
package task;

import com.sobot.chat.core.a.a_2;

import java.util.concurrent.ThreadFactory;

public class NamedDaemonThreadFactory implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;

    public NamedDaemonThreadFactory(a_2 service, String name, boolean isDaemon) {
        this.threadName = name;
        this.daemon = isDaemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, threadName);
        // Daemon threads do not keep the JVM alive once all non-daemon threads have ended.
        thread.setDaemon(daemon);
        return thread;
    }
}
