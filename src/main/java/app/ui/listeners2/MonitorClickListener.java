/*
 * Debug-screen click handler that turns on the in-app performance monitor on Android 6.0 (API 23)
 * and later. It shows the floating monitor window, creates the graphs and registers seven metric
 * collectors with AppInfo. Then, under a lock on AppInfo.class, it records the application. On the
 * first start it also creates a background sampler thread, which loads package info at once and
 * starts periodic sampling. On older versions the click is only tracked.
 */
package app.ui.listeners2;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import app.home2.DebugSettingsActivity;
import app.perf.metrics.AppInfo;
import app.perf.metrics.CpuCollector;
import app.perf.metrics.EventCollector;
import app.perf.metrics.FrameCollector;
import app.perf.metrics.MemoryCollector;
import app.perf.metrics.NetRxCollector;
import app.perf.metrics.NetTxCollector;
import app.perf.metrics.PackageInfoTask;
import app.perf.metrics.SamplingTask;
import app.perf.metrics.SlowCounterCollector;

import com.app.monitor.view.APPMonitorView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import monitor.graph.PerformanceGraphRegistry;

/**
 * 进程监控启动监听
 */
public class MonitorClickListener implements View.OnClickListener
{
    public final DebugSettingsActivity host;

    public MonitorClickListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 显示悬浮窗
            APPMonitorView.showFloatingWindow(host);
            // 依次注册性能图表，前一项成功才注册下一项
            if (PerformanceGraphRegistry.create("", -1596287004, true) != null
                    && PerformanceGraphRegistry.create("CPU", -1601571856, true) != null
                    && PerformanceGraphRegistry.create("", -1601248898, true) != null
                    && PerformanceGraphRegistry.create("NET-S", -1593835776, true) != null
                    && PerformanceGraphRegistry.create("NET-R", -1593835521, true) != null
                    && PerformanceGraphRegistry.create("EVENT", -1610562386, true) != null) {
                // Reached only when all six earlier graphs were created; a null from any of them
                // skips the rest of the chain, including this one.
                PerformanceGraphRegistry.create("SLOW", -1593874585, true);
            }
            // 开始采集数据
            AppInfo.registerCollector(new FrameCollector());
            // The collectors are registered even if graph creation stopped early, and these calls
            // run again on every click.
            AppInfo.registerCollector(new CpuCollector());
            AppInfo.registerCollector(new MemoryCollector());
            AppInfo.registerCollector(new NetTxCollector());
            AppInfo.registerCollector(new NetRxCollector());
            AppInfo.registerCollector(new EventCollector());
            AppInfo.registerCollector(new SlowCounterCollector());

            Application application = host.getApplication();
            // Holding AppInfo.class makes checking and creating samplerThread a single step for
            // any code that locks the same class.
            synchronized (AppInfo.class) {
                AppInfo.application = application;
                // A repeat click clears stopped but keeps the first-seen time, because
                // compareAndSet writes only while the value is still 0.
                AppInfo.stopped = false;
                AppInfo.firstSeenTime.compareAndSet(0L, System.currentTimeMillis());
                // The thread, handler and start time are set up only once; later clicks reuse the
                // existing sampler.
                if (AppInfo.samplerThread == null) {
                    AppInfo.processId = android.os.Process.myPid();
                    AppInfo.startTime.set(System.currentTimeMillis());
                    // Math.max(1000, 500) is 1000, so the first sample runs 1000 ms after it is
                    // posted.
                    AppInfo.sampleInterval = Math.max(1000, 500);
                    AppInfo.samplerThread = new HandlerThread("APP_USAGE_SAMPLER");
                    AppInfo.samplerThread.start();
                    // getLooper() waits until the started thread has its looper ready, so the
                    // handler can be built right away.
                    AppInfo.samplerHandler = new Handler(AppInfo.samplerThread.getLooper());
                    if (application != null && AppInfo.samplerHandler != null) {
                        AppInfo.samplerHandler.post(new PackageInfoTask(application));
                    }
                    if (AppInfo.samplerHandler != null) {
                        AppInfo.samplerHandler.postDelayed(new SamplingTask(), AppInfo.sampleInterval);
                    }
                }
            }

        }
        // Tracking runs on every API level, including those that skip the monitor.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
