/*
 * Abstract record of one looper message dispatch. Subclasses keep the start and end timing, the
 * state flags that LooperMonitor.shouldIgnore checks, and the JSON reading and copying. The base
 * class keeps an optional captured stack trace and renders it as text.
 */
package app.looper.sample;

import android.os.Build;
import android.os.Message;

import androidx.annotation.RequiresApi;

import org.json.JSONObject;

public abstract class MonitorRecord {
    public abstract boolean readFromJson(JSONObject object);
    public abstract String appendDetail(StringBuilder sb);
    public abstract void copyFrom(MonitorRecord other);

    public abstract void setProcessName(String processName);
    public abstract long getDuration();
    public abstract void setStackKey(String stackKey);
    public abstract boolean isWaitingOnMonitor();
    public abstract boolean isSleeping();
    public abstract boolean isIdle();
    public abstract boolean isStalled();
    public abstract long getStartWallTime();
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public abstract void markDispatchStarting();
    public abstract long getStartCpuTime();
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public abstract void markDispatched(Message msg);
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public abstract void markThrew(Message msg, Exception ex);

    public StackTraceElement[] stackTrace;
    /**
     * Joins the frames with newlines and adds no trailing newline, so frames a and b give a,
     * newline, b. A null or empty trace yields null rather than an empty string.
     */
    public String stackTraceToString(){
        if(stackTrace != null && stackTrace.length > 0){
            StringBuilder sb = new StringBuilder();
            for(StackTraceElement ste : stackTrace){
                if(sb.length() >0){
                    sb.append("\n");
                }
                sb.append(ste.toString());
            }
            return sb.toString();
        }
        return null;
    }
}
