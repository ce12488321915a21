/*
 * Creates pool threads in one thread group, naming each from a per-factory prefix plus a running
 * count and forcing non-daemon, normal-priority settings. The prefix joins the pool name, a
 * decoded separator, this factory's number and a decoded suffix.
 */
package app.async;

import app.text.TextBuilder;
import app.util3.PriorityThread;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Shared by all factories, so each factory constructed gets a distinct number, starting at 1.
     */
    public final static AtomicInteger poolCounter = new AtomicInteger(1);
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public final ThreadGroup group;
    public final String namePrefix;

    public NamedThreadFactory(String poolName) {
        SecurityManager securityManager = System.getSecurityManager();
        // Takes the group from the security manager when one is installed, otherwise from the
        // thread constructing the factory.
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // XOR-decode the separators placed around the pool number
        byte[] infixBytes = {-88, -54};
        byte[] infixKey = {-123, -70};
        for (int i = 0, k = 0; i < infixBytes.length; i++, k++) {
            if (k >= infixKey.length) {
                k = 0;
            }
            infixBytes[i] ^= infixKey[k];
        }
        byte[] suffixBytes = {15, -116, 15};
        byte[] suffixKey = {34, -8};
        for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffixBytes[i] ^= suffixKey[k];
        }
        namePrefix = TextBuilder.newBuilderWith(poolName)
                .append(new String(infixBytes, StandardCharsets.UTF_8))
                .append(poolCounter.getAndIncrement())
                .append(new String(suffixBytes, StandardCharsets.UTF_8))
                .toString();
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The count starts at 1 for each factory, so its third thread gets the prefix followed by
        // 3.
        Thread thread = new PriorityThread(group, runnable, namePrefix + threadCounter.getAndIncrement(), 0L);

        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }

        return thread;
    }
}
