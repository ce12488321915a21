/*
 * Posted to a PostingQueue's handler, this task delivers at most one queued item to the listener
 * and leaves the queue blocked until resume is called.
 */
package app.chat.join;

public class DrainTask implements Runnable {

    public final PostingQueue owner;

    public DrainTask(PostingQueue owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Object pending;
        synchronized (this.owner.lock) {
            if (this.owner.blocked) {
                return;
            }
            pending = this.owner.queue.poll();
            if (pending == null) {
                return;
            }
            // The flag is set inside the lock together with the poll, so a second DrainTask can't
            // deliver another item.
            this.owner.blocked = true;
        }
        // The listener runs outside the lock. If no listener is set, the item is still consumed
        // and the queue stays blocked.
        PostingQueue.Listener queueListener = this.owner.listener;
        if (queueListener != null) {
            queueListener.accept(pending);
        }
    }

}
