/*
 * One tick of the performance monitor on the sampler thread: every registered collector is sampled,
 * each sample goes to the graph of its name, the overlay is redrawn, and the next tick is posted
 * after the sample interval until the monitor stops.
 */
package app.perf.metrics;

import android.os.Handler;

import com.app.monitor.view.APPMonitorView;

import java.lang.ref.WeakReference;

import monitor.graph.PerformanceGraph;
import monitor.graph.PerformanceGraphRegistry;

public class SamplingTask implements Runnable {

    @Override
    public void run() {
        if (AppInfo.stopped) {
            return;
        }
        for (Collector collector : AppInfo.collectors) {
            Metric metric = collector.sample(AppInfo.application);
            if (metric == null) {
                continue;
            }
            PerformanceGraph graph = PerformanceGraphRegistry.find(metric.getName());
            if (graph != null) {
                graph.addSample(metric);
            }
        }
        WeakReference<APPMonitorView> ref = APPMonitorView.sInstance;
        APPMonitorView view = ref != null ? ref.get() : null;
        if (view != null) {
            view.postInvalidate();
        }
        Handler handler = AppInfo.samplerHandler;
        if (handler != null) {
            handler.postDelayed(this, AppInfo.sampleInterval);
        }
    }
}
