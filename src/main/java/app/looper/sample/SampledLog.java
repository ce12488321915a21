/*
 * Records one dispatch delimited by two log lines. setStackKey starts a sample with a fresh index,
 * wall and uptime stamps and the start text; setProcessName stamps the end, keeps the end text and
 * clears the trace. The elapsed times are reported by readFromJson and appendDetail. The
 * Message-based mark methods throw, and every classification predicate returns false.
 */
package app.looper.sample;

import android.os.Message;
import android.os.SystemClock;

import ixvaren.MonitorEnv;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class SampledLog extends MonitorRecord {

    /**
     * A counter separate from SampledMessage's, so the two sample kinds number their indices
     * independently, each starting at 1.
     */
    public static final AtomicLong idCounter = new AtomicLong(0L);

    /**
     * 消息索引
     */
    public long index;
    /**
     * 消息开始Log
     */
    public String logContent;
    /**
     * 消息结束Log
     */
    public String endContent;
    /**
     * 消息处理开始时间
     *
     * <p>注意：开始时间为消息开始分发执行的挂钟时间（wall time）</p>
     */
    public long beginTime;
    /**
     * 消息处理完成时间
     *
     * <p>注意：结束时间为消息分发执行结束的挂钟时间（wall time）</p>
     */
    public long endTime;
    /**
     * 消息处理分发开始时间
     *
     * <p>注意：开始时间为分发执行前的系统运行时间（uptime）</p>
     */
    public long dispatchTime;
    /**
     * 消息处理分发完成时间
     *
     * <p>注意：结束时间为分发执行结束后的系统运行时间（uptime）</p>
     */
    public long dispatchEndTime;

    public SampledLog() {}

    @Override
    public boolean readFromJson(JSONObject json) {
        try {
            json.put("sampleVersion", "1");
            json.put("index", ("" + index));
            json.put("beginTime", ("" + beginTime));
            json.put("endTime", ("" + endTime));
            json.put("timeDuration", ("" + (endTime - beginTime)));
            json.put("dispatchDuration", ("" + getDuration()));
            json.put("logContent", ("" + logContent));
            json.put("slowTrace", ((stackTrace == null) ? "" : ("" + stackTraceToString())));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String appendDetail(StringBuilder sb) {
        if (null == sb) {
            sb = new StringBuilder();
        } else {
            sb.setLength(0);
        }
        sb.append("LMM_SAMPLED_MESSAGE_OLD -");
        sb.append(" Process(");
        sb.append(MonitorEnv.getProcessId());
        sb.append(":");
        sb.append(MonitorEnv.getProcessName());
        sb.append(")");
        sb.append(" Index(");
        sb.append(index);
        sb.append(")");
        sb.append(" Used(");
        sb.append(getDuration());
        sb.append(",");
        sb.append(endTime - beginTime);
        sb.append(")");
        sb.append("\n Time(");
        sb.append(beginTime);
        sb.append(",");
        sb.append(endTime);
        sb.append(")");
        sb.append(" Dispatch(");
        sb.append(dispatchTime);
        sb.append(",");
        sb.append(dispatchEndTime);
        sb.append(")");
        sb.append("\n LogContent(");
        sb.append(logContent);
        sb.append(")");
        if (null != stackTrace) {
            sb.append("\n");
            sb.append("\n");
            sb.append("slowTrace: - ");
            sb.append(("" + stackTraceToString()));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Ignores null and non-SampledLog input. Otherwise it copies every field, and the stackTrace
     * reference becomes shared by both samples.
     */
    @Override
    public void copyFrom(MonitorRecord monitor) {
        if (null == monitor) {
            return;
        }
        if (!(monitor instanceof SampledLog)) {
            return;
        }
        SampledLog sample = (SampledLog) monitor;
        this.index = sample.index;
        this.beginTime = sample.beginTime;
        this.dispatchTime = sample.dispatchTime;
        this.logContent = sample.logContent;
        this.endTime = sample.endTime;
        this.dispatchEndTime = sample.dispatchEndTime;
        this.endContent = sample.endContent;
        this.stackTrace = sample.stackTrace;
    }

    @Override
    public long getStartCpuTime() {
        return this.dispatchTime;
    }

    /**
     * No guard for missing stamps. Before setProcessName runs, dispatchEndTime is 0, so
     * dispatchTime 5000 gives -5000.
     */
    @Override
    public long getDuration() {
        return (this.dispatchEndTime - this.dispatchTime);
    }

    @Override
    public long getStartWallTime() {
        return this.index;
    }

    @Override
    public boolean isWaitingOnMonitor() {
        return false;
    }

    @Override
    public boolean isSleeping() {
        return false;
    }

    @Override
    public boolean isStalled() {
        return false;
    }

    @Override
    public boolean isIdle() {
        return false;
    }

    @Override
    public void markDispatchStarting() {
        throw new RuntimeException("Unimplemented method!");
    }

    @Override
    public void markDispatched(Message msg) {
        throw new RuntimeException("Unimplemented method!");
    }

    @Override
    public void markThrew(Message msg, Exception error) {
        throw new RuntimeException("Unimplemented method!");
    }

    /**
     * Acts as the start marker: it takes the next index, stamps both clocks, stores key as the
     * start log text and resets the end fields from any previous use.
     */
    @Override
    public void setStackKey(String key) {
        this.index = idCounter.incrementAndGet();
        this.beginTime = System.currentTimeMillis();
        this.dispatchTime = SystemClock.uptimeMillis();
        this.logContent = key;
        this.endTime = 0L;
        this.dispatchEndTime = 0L;
        this.endContent = null;
    }

    /**
     * Acts as the end marker. It should follow setStackKey, otherwise the durations are computed
     * against stale or zero start stamps.
     */
    @Override
    public void setProcessName(String key) {
        this.endTime = System.currentTimeMillis();
        this.dispatchEndTime = SystemClock.uptimeMillis();
        this.endContent = key;
        stackTrace = null;
    }

}
