/*
 * Waits on a latch and then logs how long the given TaskRunner's work took, measured from a start
 * time the caller supplies. After the wait ends, the optional CompletionListener is called and an
 * event is written to FileLogger with the runner's name, a decoded message and the elapsed
 * milliseconds. If the wait fails, the same notification and log happen in the catch block before
 * the throwable is rethrown, so the listener is called on both paths.
 */
package app.tasks;

import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class AwaitAndLogTask implements Runnable {
    public final TaskRunner queue;
    public final CountDownLatch latch;
    public final CompletionListener listener;
    public final long startTime;

    @Override
    public final void run() {
        TaskRunner queue = this.queue;

        CountDownLatch latch = this.latch;
        CompletionListener listener = this.listener;

        long startTime = this.startTime;
        // A null runner fails here with a NullPointerException before any waiting begins.
        Objects.requireNonNull(queue);
        try {
            try {
                // Blocks until the latch's count reaches zero, for example once TimedTask.run has
                // counted it down.
                latch.await();
            } catch (Exception e) {
                // Any exception from the wait, including InterruptedException, is wrapped so the
                // outer catch can log it and rethrow it unchecked.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            if (listener != null) {
                listener.onComplete();
            }

            // XOR-decode the obfuscated strings
            byte[] tagBytes = {};
            byte[] tagKey = {122, 23};
            int i = 0;
            int k = 0;
            while (i < 6) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
                i++;
                k++;
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder().append(queue.name);
            byte[] textBytes = {};
            byte[] textKey = {-67, -31};
            int j = 0;
            int l = 0;
            while (j < 34) {
                if (l >= 2) {
                    l = 0;
                }
                textBytes[j] ^= textKey[l];
                j++;
                l++;
            }
            FileLogger.logEvent(
                    tag,
                    builder.append(new String(textBytes, StandardCharsets.UTF_8))
                            .append(System.currentTimeMillis() - startTime)
                            .toString()
            );
            throw t;
        }
        if (listener != null) {
            listener.onComplete();
        }

        // XOR-decode the obfuscated strings
        byte[] tagBytes = {};
        byte[] tagKey = {-124, -6};
        int i = 0;
        int k = 0;
        while (i < 6) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder().append(queue.name);
        byte[] textBytes = {};
        byte[] textKey = {-19, 125};
        int j = 0;
        int l = 0;
        while (j < 34) {
            if (l >= 2) {
                l = 0;
            }
            textBytes[j] ^= textKey[l];
            j++;
            l++;
        }
        FileLogger.logEvent(
                tag,
                builder.append(new String(textBytes, StandardCharsets.UTF_8))
                        .append(System.currentTimeMillis() - startTime)
                        .toString()
        );
    }

    /**
     * The caller takes startTime, so the logged duration also covers any time before this task
     * started running.
     */
    public AwaitAndLogTask(TaskRunner queue, CountDownLatch latch, CompletionListener listener, long startTime) {
        this.queue = queue;
        this.latch = latch;
        this.listener = listener;
        this.startTime = startTime;
    }
}
