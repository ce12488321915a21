/*
 * Holds items added from any thread and delivers them one at a time on the handler's thread
 * through DrainTask. After each delivery the queue stays blocked until resume is called.
 */
package app.chat.join;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

public class PostingQueue {
    public LinkedBlockingQueue<Object> queue;
    public boolean blocked;
    public Object lock;
    public Handler handler;
    public Listener listener;

    public PostingQueue(Handler handler) {
        this.blocked = false;
        this.queue = new LinkedBlockingQueue<>();
        this.lock = new Object();
        this.handler = handler;
    }

    /**
     * Every enqueue posts a DrainTask. Extra tasks return without effect when the queue is blocked
     * or empty.
     */
    public void enqueue(Object offered) {
        synchronized (this.lock) {
            this.queue.offer(offered);
        }
        handler.post(new DrainTask(this));
    }

    /**
     * Drops pending items but leaves the blocked flag as it is.
     */
    public void clear() {
        synchronized (this.lock) {
            if (this.queue != null) {
                this.queue.clear();
            }
        }
    }

    /**
     * Unblocks the queue and posts a DrainTask so the next pending item is delivered.
     */
    public void resume() {
        this.blocked = false;
        this.handler.post(new DrainTask(this));
    }

    public interface Listener {
        void accept(Object consumed);
    }
}
