/*
 * Receives the main looper's message-logging lines and turns each start and finish pair into a
 * record on the shared LooperMonitor. A start line saves the dispatch target as the record's stack
 * key. When background ignoring is on, it also copies the record's start times into the monitor
 * thread. A finish line saves the target, resets the thread's counters and queues the record only
 * if it is not ignored and ran at least the slow threshold.
 */
package ixvaren;

public class MessageLogger implements android.util.Printer
{
    public final app.looper.sample.LooperMonitor monitor;

    public MessageLogger(app.looper.sample.LooperMonitor m) {
        this.monitor = m;
    }

    @Override
    public void println(final java.lang.String log)
    {
        app.looper.sample.LooperMonitor looperMonitor = this.monitor;

        // Lines are handled only when the calling thread's looper is the monitored one, so output
        // from any other looper is dropped.
        if (looperMonitor.looper != android.os.Looper.myLooper()) {
            return;
        }
        if (android.text.TextUtils.isEmpty(log)) {
            return;
        }

        // Looper's message logging marks the start and the end of every dispatched message
        if (log.startsWith(">>>>> Dispatching to ")) {
            // 21 is the length of the start prefix, so only the text after it is kept.
            looperMonitor.currentRecord.setStackKey(log.substring(21));

            ixvaren.AppMonitorThread monitorThread = ixvaren.AppMonitorThread.getInstance();

            long wallTime = looperMonitor.currentRecord.getStartWallTime();
            long cpuTime = looperMonitor.currentRecord.getStartCpuTime();

            if (MonitorState.config.ignoreBackground) {
                monitorThread.dispatchStart.set(wallTime);
                monitorThread.dispatchToken.set(cpuTime);
            }

            return;
        }

        if (log.startsWith("<<<<< Finished to ")) {

            // 18 is the length of the finish prefix, so only the text after it is kept.
            java.lang.String target = log.substring(18);

            looperMonitor.currentRecord.setProcessName(target);

            // Counters are reset for every finished message, including those dropped by the two
            // checks below.
            ixvaren.AppMonitorThread.getInstance().resetCounters();

            if (looperMonitor.shouldIgnore(looperMonitor.currentRecord))
            {
                return;
            }

            // Records shorter than config.slowThreshold are dropped. For example, with a threshold
            // of 500, a duration of 499 returns here and 500 is queued.
            if (looperMonitor.currentRecord.getDuration() < looperMonitor.config.slowThreshold)
            {
                return;
            }

            looperMonitor.enqueueRecord(looperMonitor.currentRecord);

            return;
        }
    }
}
