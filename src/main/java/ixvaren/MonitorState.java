/*
 * Process-wide shared state for the monitor. state starts at -1, meaning not tried, and becomes 1
 * or 0 after the one-time hidden API attempt.
 */
package ixvaren;
import com.telriren.mobrisk.debug.DebugLog;

public final class MonitorState
{
    public static volatile int state;
    public static volatile MonitorConfig config;
    public static volatile android.app.Application application;
    public static volatile DebugLog reporter;
    public static volatile java.lang.ref.WeakReference<app.looper.sample.LooperMonitor> messageMonitor;
    public static volatile long lastEventTime;
    public static volatile long lastDispatchTime;
    static {
        state = -1;
    }
}
