/*
 * Background worker that drains an HttpRequestQueue and hands each message to the chat listener.
 * start is guarded by an atomic flag, and run loops while that flag is true. The queue object also
 * serves as the lock and monitor, so code that adds messages can notify it to wake the worker
 * early.
 */
package app.net7;

import com.beldetia.common.http.HttpMsg;
import com.beldetia.common.http.HttpRequestQueue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageSendThread extends Thread {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final HttpRequestQueue queue = new HttpRequestQueue();

    public MessageSendThread() {
        // XOR-decodes the thread name
        byte[] data = new byte[0];
        byte[] key = new byte[]{-24, -100};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        setName(new String(data, StandardCharsets.UTF_8));
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        while (this.running.get()) {
            HttpMsg httpMsg = null;
            synchronized (this.queue) {
                // When no message is pending, the thread waits on the queue's monitor for at most
                // one second. It then polls, which returns null if the wait timed out with nothing
                // added.
                if (((HttpRequestQueue) this.queue).pendingMessages.isEmpty()) {
                    try {
                        this.queue.wait(1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                HttpRequestQueue httpRequestQueue = (HttpRequestQueue) this.queue;
                httpMsg = httpRequestQueue.pendingMessages.poll();
                if (httpMsg != null) {
                    // The id entry in pendingWrites is removed under the same lock as the poll, so
                    // the two collections change together.
                    httpRequestQueue.pendingWrites.remove(httpMsg.id);
                }
            }
            if (httpMsg != null) {
                // Dispatch runs outside the synchronized block, so a slow dispatch does not hold
                // the queue lock.
                ChatListener.getInstance().dispatch(httpMsg, false);
            }
        }
    }

    @Override // java.lang.Thread
    public synchronized void start() {
        // compareAndSet lets only the first call start the thread; a later call does nothing
        // instead of throwing IllegalThreadStateException.
        if (this.running.compareAndSet(false, true)) {
            super.start();
        }
    }
}
