package app.battle;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * One side's queue of PK bounty animations: runs them one at a time. The load listener clears
 * busy when an animation is done or fails and asks for the next one.
 */
public class AnimQueue {

    public final int index;
    public boolean busy;
    public final Queue<Runnable> pending = new ArrayDeque<>();
    // The code of the last event that advanced the queue, kept for logging.
    public int lastCode;

    public AnimQueue(int index) {
        this.index = index;
    }

    /** Starts the next pending animation unless one is still playing. */
    public void scheduleNext(int code) {
        lastCode = code;
        if (busy) {
            return;
        }
        Runnable next = pending.poll();
        if (next != null) {
            busy = true;
            next.run();
        }
    }
}
