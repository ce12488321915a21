/*
 * Timer job that retries the reporter's pending events, then stops its own repeating timer once
 * the pending list is empty.
 */
package app.device2;

import java.util.TimerTask;

public class CacheFlushTask extends TimerTask {

    public final EventReporter reportQueue;

    public CacheFlushTask(EventReporter reportqueue) {
        this.reportQueue = reportqueue;
    }
    @Override
    public void run()
    {
        reportQueue.flushPending();

        synchronized (reportQueue) {
            if(reportQueue.pending.size() == 0)
                reportQueue.cancelTimer();
        }
    }
}
