/*
 * Installs a single message monitor on the main looper, and only for config types 1 and 2. It
 * builds a record pool and a LooperMonitor. For type 2 it first unlocks hidden API access once per
 * process, tracked in MonitorState.state, and then tries to register the monitor as a Looper
 * observer on Q and later. In every other case, and when registration fails, the message-logging
 * Printer is installed instead. The monitor is kept in MonitorState.messageMonitor, which stops
 * later runs from installing a second one, and a run that installs nothing writes a failure line
 * to the log file.
 */
package ixvaren;

public class MessageMonitorTask implements java.lang.Runnable
{
    public final MonitorConfig config;
    public final app.looper.sample.RecordFactory factory;

    public MessageMonitorTask(final MonitorConfig config, final app.looper.sample.RecordFactory factory)
    {
        this.config = config;
        this.factory = factory;
    }

    @Override
    public void run()
    {
        int monitorType = this.config.type;

        // Types outside 1..2 return at once, without the failure log written at the end.
        if (monitorType <= 0 || monitorType >= 3) {
            return;
        }

        boolean messageStarted = false;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            StackTraceTask.enabled = false;
        } else {
            StackTraceTask.enabled = false;
        }

        app.looper.sample.RecordPool pool = new app.looper.sample.RecordPool(this.factory);
        app.looper.sample.LooperMonitor monitor = new app.looper.sample.LooperMonitor(this.config, android.os.Looper.getMainLooper(), pool, this.factory);

        // type 2 tries the Looper observer, which needs hidden API access
        boolean needHiddenApi = (2 == monitorType);

        // Installation is also skipped when the new monitor reports itself inactive; both skip
        // cases reach the failure log below.
        if (null == MonitorState.messageMonitor && !monitor.isInactive()) {

            boolean hiddenApiReady = false;

            // This is double-checked under the class lock, so the unlock runs at most once per
            // process. The state is -1 when not yet tried, 1 when ready and 0 when failed, and a
            // failure is never retried.
            if (needHiddenApi && (-1 == MonitorState.state)) {
                synchronized (MonitorState.class)
                {
                    if (-1 == MonitorState.state)
                    {
                        try {
                            // Below P no unlock call is made, and the state is simply set to
                            // ready.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                                com.wind.hiddenapi.bypass.HiddenApiBypass.a();
                            }
                            MonitorState.state = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            MonitorState.state = 0;
                        }
                    }
                }
            }

            if (needHiddenApi && (1 == MonitorState.state)) {
                hiddenApiReady = true;
            }

            boolean hookSuccess = false;

            if (needHiddenApi) {
                if (hiddenApiReady)
                {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                        try {
                            com.app.androidinvoker.LooperUtil.setObserver(monitor);
                            hookSuccess = true;

                        } catch (Exception e) {
                            e.printStackTrace();
                            hookSuccess = false;
                        }
                    } else {
                        // Below Q the observer path is not used even with access ready, so the
                        // Printer fallback is taken.
                        hookSuccess = false;
                    }
                }
            } else {
                hookSuccess = false;
            }

            if (!hookSuccess)
            {
                // In the fallback the Printer receives the looper's dispatch lines and drives the
                // same monitor.
                monitor.looper.setMessageLogging(new ixvaren.MessageLogger(monitor));
            }

            // The null check above tests only this reference object, so once it is set, later runs
            // install nothing even if the monitor has been collected.
            MonitorState.messageMonitor = new java.lang.ref.WeakReference<app.looper.sample.LooperMonitor>(monitor);
            messageStarted = true;
        }

        if (!messageStarted)
        {
            LogFileUtils.reserve("APPM", "setMessageMonitor failed!");
        }
    }
}
