package util;

import com.beldetia.apollo.timer.TimerQueue;

/** The timer thread's queue of timers, with the thread that waits on it. */
public class TokenIterator {

    public final TimerQueue timers = new TimerQueue();
    public final Thread thread;

    public TokenIterator(Thread thread) {
        this.thread = thread;
    }
}
