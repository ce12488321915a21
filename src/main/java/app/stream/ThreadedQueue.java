/*
 * Passes items to a consumer on one background worker thread. The worker starts on the first
 * enqueue and stops itself after waiting idleTimeout milliseconds with an empty queue; the next
 * enqueue starts a new one. The queue object is also the lock and the monitor: enqueue offers and
 * notifies under it, and the worker polls under it but calls the consumer outside it, so a slow
 * consumer doesn't block producers. Builder supplies the timeout, 17 seconds by default, and the
 * consumer.
 */
package app.stream;

import app.im.bridge.ViewUtils;
import app.util3.PriorityThread;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Queue;

public class ThreadedQueue<E> {
    /**
     * Milliseconds the worker waits for work before it exits.
     */
    public final int idleTimeout;
    public final Queue<E> queue;
    public final Consumer2<E> consumer;
    /**
     * Set and cleared only while holding the queue lock, so enqueue sees null only after the old
     * worker has decided to exit.
     */
    public Thread worker = null;

    public ThreadedQueue(Builder<E> builder, ViewUtils viewUtils) {
        this.idleTimeout = builder.idleTimeout;
        this.queue = new LinkedList<E>();
        this.consumer = builder.consumer;
    }

    public void enqueue(E item) {
        // Null items are ignored, so null never reaches the consumer.
        if (item == null) {
            return;
        }
        synchronized (queue) {
            queue.offer(item);
            if (worker == null) {
                // Starting the worker under the lock means at most one worker runs at a time.
                startWorker();
            }
            // Wakes a worker waiting in queue.wait so it takes the item before its timeout ends.
            queue.notify();
        }
    }

    public final void startWorker() {
        // Decode the obfuscated thread name
        byte[] encoded = {};
        byte[] key = {-59, -3};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String threadName = new String(encoded, charset);
        worker = new PriorityThread(threadName) {
            @Override
            public void run() {
                while (true) {
                    E item;
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            try {
                                // After one timed wait with nothing new, the worker exits; an
                                // early wakeup with an empty queue also ends it, and the next
                                // enqueue then starts a new worker.
                                queue.wait(idleTimeout);
                                if (queue.isEmpty()) {
                                    // Cleared under the lock, so a concurrent enqueue either hands
                                    // its item to this worker before it decides to exit, or sees
                                    // null and starts a new one.
                                    worker = null;
                                    return;
                                }
                            } catch (InterruptedException error) {
                                worker = null;
                                return;
                            }
                        }
                        item = queue.poll();
                    }
                    // The consumer runs outside the lock, so enqueue can add items in the
                    // meantime; with a null consumer, items are taken and discarded.
                    Consumer2<E> action = consumer;
                    if (action != null) {
                        action.consume(item);
                    }
                }
            }
        };
        worker.start();
    }

    public int size() {
        synchronized (queue) {
            return queue.size();
        }
    }

    public static class Builder<E> {
        /**
         * 17 seconds, in milliseconds.
         */
        public int idleTimeout = 17 * 1000;
        public Consumer2<E> consumer = null;

        public ThreadedQueue<E> build() {
            return new ThreadedQueue<>(this, null);
        }

        public Builder<E> setIdleTimeout(int idleTimeout) {
            // Zero or a negative value is rejected: wait(0) would wait forever, and a negative
            // timeout makes wait throw.
            if (idleTimeout <= 0) {
                // Decode the obfuscated error message
                byte[] encoded = {};
                byte[] key = {67, -24};
                int index = 0;
                int keyIndex = 0;
                while (index < encoded.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                throw new IllegalArgumentException(new String(encoded, charset));
            }
            this.idleTimeout = idleTimeout;
            return this;
        }
    }

    public interface Consumer2<E> {
        void consume(E item);
    }
}
