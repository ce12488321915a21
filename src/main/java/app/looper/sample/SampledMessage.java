/*
 * Records one looper message dispatch as a sample. markDispatchStarting stamps a fresh index and
 * the start clocks; markDispatched or markThrew then stamps the end clock and calls
 * captureMessage, which copies the message's handler, callback and what/arg/obj values, plus a
 * type and description for recognized what codes. The wall-clock pair (beginTime, endTime) feeds
 * getTimeDuration, and the uptime pair (dispatchTime plus dispatchEndTime or failTime) feeds
 * getDuration; both return negative sentinels when a stamp is missing. readFromJson and
 * appendDetail render the same fields as string-valued JSON and as a multi-line report, and the
 * is* predicates classify the sample by name prefixes and type. Instances can be reused, so each
 * start call clears the end fields.
 */
package app.looper.sample;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import ixvaren.MonitorEnv;
import ixvaren.StackSnapshot;
import ixvaren.StackTraceTask;

import app.text.TextBuilder;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

@RequiresApi(29)
public class SampledMessage extends MonitorRecord {

    /**
     * Shared by every SampledMessage instance. incrementAndGet makes indices start at 1 and stay
     * unique across threads, so a default index of 0 means markDispatchStarting has not run on
     * this instance.
     */
    public static final AtomicLong idCounter = new AtomicLong(0L);

    /**
     * 消息索引
     */
    public long index;
    /**
     * 消息处理Handler
     *
     * Message.target有值时为Message.target.getClass().getName()，否则为null
     */
    public String handlerName;
    /**
     * 消息处理对象
     *
     * 通过消息callback得到
     */
    public String runnableName;
    /**
     * Runnable监控子类初始化时快照的调用堆栈
     *
     * 注意：需要runnableName不为空，否则一定为null。
     */
    public StackSnapshot initializerTrace;
    /**
     * Runnable监控子类post投放快照的调用堆栈
     *
     * 注意：需要runnableName不为空，否则一定为null。
     */
    public StackSnapshot postTrace;

    /**
     * Message.getWhen()
     */
    public long msgWhen;
    /**
     * Message.what
     */
    public int msgWhat;
    /**
     * Message.arg1
     */
    public int msgArg1;
    /**
     * Message.arg2
     */
    public int msgArg2;
    /**
     * Message.obj
     */
    public String msgObj;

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
     * <p>注意：结束时间为分发执行成功后的系统运行时间（uptime）</p>
     */
    public long dispatchEndTime;
    /**
     * 消息处理分发失败时间
     *
     * <p>注意：失败时间为分发执行异常后的系统运行时间（uptime）</p>
     */
    public long failTime;
    /**
     * 系统消息类型
     *
     * Message.what是系统消息时的系统消息分类
     */
    public int sysMsgType;
    /**
     * 系统消息详情
     *
     * Message.what是系统消息时的系统消息详情
     * 注意：需要sysMsgType不为0，否则一定为null。
     */
    public String sysMsgDesc;

    public SampledMessage() {}

    /**
     * Fills the given json with this sample and stores every number as a string through
     * concatenation with "". If any put throws, the method prints the error and returns false, and
     * keys written before the failure stay in json. A null json fails on the first put and also
     * returns false.
     */
    @Override
    public boolean readFromJson(JSONObject json) {
        try {
            json.put("sampleVersion", "2");
            json.put("index", ("" + index));
            json.put("beginTime", ("" + beginTime));
            json.put("endTime", ("" + endTime));
            json.put("timeDuration", ("" + getTimeDuration()));
            json.put("dispatchDuration", ("" + getDuration()));
            json.put("msgWhen", ("" + msgWhen));
            // A message with no target handler is written under "barrier", with arg1 as the value,
            // instead of under a handler name.
            if (!TextUtils.isEmpty(handlerName)) {
                json.put("handler", handlerName);
            } else {
                json.put("barrier", ("" + msgArg1));
            }
            // A callback message records only the runnable class; the what, arg, obj and system
            // fields are written only for plain messages.
            if (!TextUtils.isEmpty(runnableName)) {
                json.put("runnable", runnableName);
            } else {
                json.put("msgWhat", ("" + msgWhat));
                json.put("msgArg1", ("" + msgArg1));
                json.put("msgArg2", ("" + msgArg2));
                if (!TextUtils.isEmpty(msgObj)) {
                    json.put("msgObj", msgObj);
                }
                json.put("sysMsgType", ("" + sysMsgType));
                json.put("sysMsgDesc", ((TextUtils.isEmpty(sysMsgDesc)) ? "" : sysMsgDesc));
            }
            // captureMessage nulls stackTrace, so this stays empty unless a trace is attached
            // after capture or copied in by copyFrom.
            json.put("slowTrace", ((stackTrace == null) ? "" : ("" + stackTraceToString())));
            // Frames are copied into a JSONArray in order. A null or empty frame list still
            // produces an empty array, so the stack key is present whenever the snapshot is.
            if (null != initializerTrace) {
                json.put("initializerTimestamp", ("" + initializerTrace.startTime));
                JSONArray array = new JSONArray();
                List<String> frames = initializerTrace.frames;
                if (null != frames && !frames.isEmpty()) {
                    for (int i = 0; i < frames.size(); i++) {
                        array.put(frames.get(i));
                    }
                }
                json.put("initializerStackTraces", array);
            }
            // captureMessage always nulls postTrace, so these keys appear only when a snapshot is
            // assigned afterwards or copied in through copyFrom.
            if (null != postTrace) {
                json.put("postTimestamp", ("" + postTrace.startTime));
                JSONArray array = new JSONArray();
                List<String> frames = postTrace.frames;
                if (null != frames && !frames.isEmpty()) {
                    for (int i = 0; i < frames.size(); i++) {
                        array.put(frames.get(i));
                    }
                }
                json.put("postStackTraces", array);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears a passed-in builder before writing, so any earlier content in it is lost; a null
     * builder is replaced by a fresh one. Returns the finished report text.
     */
    @Override
    public String appendDetail(StringBuilder sb) {
        if (null == sb) {
            sb = new StringBuilder();
        } else {
            sb.setLength(0);
        }
        sb.append("LMM_SAMPLED_MESSAGE_NEW -");
        sb.append(" Process(");
        sb.append(MonitorEnv.getProcessId());
        sb.append(":");
        sb.append(MonitorEnv.getProcessName());
        sb.append(")");
        sb.append(" Index(");
        sb.append(index);
        sb.append(")");
        // Used(a,b) is getDuration followed by getTimeDuration. For example, uptime 2000..2300 and
        // wall 10000..10305 print Used(300,305).
        sb.append(" Used(");
        sb.append(getDuration());
        sb.append(",");
        sb.append(getTimeDuration());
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
        sb.append(" When(");
        sb.append(msgWhen);
        sb.append(")");
        // Both values are uptime millis, so this shows how late dispatch began relative to the
        // message's scheduled time. A when of 1000 with a dispatch at 1040 prints Offset(40).
        sb.append(" Offset(");
        sb.append(dispatchTime - msgWhen);
        sb.append(")");
        if (!TextUtils.isEmpty(handlerName)) {
            sb.append("\n Handler(");
            sb.append(handlerName);
            sb.append(")");
        } else {
            sb.append("\n Barrier(");
            sb.append(msgArg1);
            sb.append(")");
        }
        if (!TextUtils.isEmpty(runnableName)) {
            sb.append("\n Runnable(");
            sb.append(runnableName);
            sb.append(")");
        } else {
            sb.append("\n Message(");
            sb.append(msgWhat);
            sb.append(":");
            sb.append(msgArg1);
            sb.append(",");
            sb.append(msgArg2);
            sb.append(")");
            // The label comes from the sysMsgType that captureMessage set. An unlisted type,
            // including 0, adds no label.
            switch (sysMsgType) {
                case 100: {
                    sb.append(" - launchActivity");
                    break;
                }
                case 103: {
                    sb.append(" - stopActivityShow");
                    break;
                }
                case 104: {
                    sb.append(" - stopActivityHide");
                    break;
                }
                case 113: {
                    sb.append(" - Receiver");
                    break;
                }
                case 114: {
                    sb.append(" - createService");
                    break;
                }
                case 115: {
                    sb.append(" - serviceArgs");
                    break;
                }
                case 116: {
                    sb.append(" - stopService");
                    break;
                }
                case 121: {
                    sb.append(" - bindService");
                    break;
                }
                case 122: {
                    sb.append(" - unbindService");
                    break;
                }
                case 149: {
                    sb.append(" - enterAnimationComplete");
                    break;
                }
                case 159: {
                    sb.append(" - executeTransaction");
                    break;
                }
                case 160: {
                    sb.append(" - relaunchActivity");
                    break;
                }
                case 137: {
                    sb.append(" - sleeping");
                    break;
                }
                default:
                    break;
            }
            // The description and then the obj text follow the label, and each is skipped when
            // empty.
            if (!TextUtils.isEmpty(sysMsgDesc)) {
                sb.append(" - ");
                sb.append(sysMsgDesc);
            }
            if (!TextUtils.isEmpty(msgObj)) {
                sb.append(" - ");
                sb.append(msgObj);
            }
        }
        if (null != stackTrace) {
            sb.append("\n");
            sb.append("\n");
            sb.append("slowTrace: - ");
            sb.append(("" + stackTraceToString()));
            sb.append("\n");
        }
        // Each snapshot prints its startTime on the header line, then its formatted frames on the
        // following lines.
        if (null != this.initializerTrace) {
            sb.append("\n");
            sb.append("\n");
            sb.append("InitializerStackTraces: - ");
            sb.append(this.initializerTrace.startTime);
            sb.append("\n");
            sb.append(this.initializerTrace.formatFrames(null));
            sb.append("\n");
        }
        if (null != this.postTrace) {
            sb.append("\n");
            sb.append("\n");
            sb.append("postStackTraces: - ");
            sb.append(this.postTrace.startTime);
            sb.append("\n");
            sb.append(this.postTrace.formatFrames(null));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Ignores null and non-SampledMessage input and leaves this sample unchanged. Otherwise it
     * copies every field by assignment, so the snapshot and stackTrace objects become shared by
     * both samples rather than duplicated.
     */
    @Override
    public void copyFrom(MonitorRecord monitor) {
        if (null == monitor) {
            return;
        }
        if (!(monitor instanceof SampledMessage)) {
            return;
        }
        SampledMessage sample = (SampledMessage) monitor;
        this.index = sample.index;
        this.handlerName = sample.handlerName;
        this.runnableName = sample.runnableName;
        this.initializerTrace = sample.initializerTrace;
        this.postTrace = sample.postTrace;
        this.msgWhen = sample.msgWhen;
        this.msgWhat = sample.msgWhat;
        this.msgArg1 = sample.msgArg1;
        this.msgArg2 = sample.msgArg2;
        this.msgObj = sample.msgObj;
        this.beginTime = sample.beginTime;
        this.endTime = sample.endTime;
        this.dispatchTime = sample.dispatchTime;
        this.dispatchEndTime = sample.dispatchEndTime;
        this.failTime = sample.failTime;
        this.sysMsgType = sample.sysMsgType;
        this.sysMsgDesc = sample.sysMsgDesc;
        this.stackTrace = sample.stackTrace;
    }

    /**
     * Returns the uptime stamp taken at dispatch start, not a CPU-clock reading.
     */
    @Override
    public long getStartCpuTime() {
        return this.dispatchTime;
    }

    /**
     * Uptime duration of the dispatch. It prefers the normal end and falls back to the failure
     * stamp. Example: dispatch 1000 and end 1250 give 250; dispatch 1000 with only failTime 1100
     * gives 100; a dispatchTime of 0 gives -1; a started sample with neither end stamp gives -2.
     */
    @Override
    public long getDuration() {
        if (this.dispatchTime <= 0L) {
            return -1L;
        }
        if (this.dispatchEndTime > 0L) {
            return (this.dispatchEndTime - this.dispatchTime);
        }
        if (this.failTime > 0L) {
            return (this.failTime - this.dispatchTime);
        }
        return -2L;
    }

    /**
     * Returns the sequence index rather than a clock value.
     */
    @Override
    public long getStartWallTime() {
        return this.index;
    }

    /**
     * Checks the runnable name when it is present, otherwise the handler name. The result is true
     * when the checked name is empty or starts with "android." or "com.android.". The handler name
     * is never consulted once a runnable name exists.
     */
    @Override
    public boolean isWaitingOnMonitor() {
        if (TextUtils.isEmpty(this.runnableName)) {
            if (TextUtils.isEmpty(this.handlerName)) {
                return true;
            } else if (this.handlerName.startsWith("android.")) {
                return true;
            } else if (this.handlerName.startsWith("com.android.")) {
                return true;
            }
        } else if (this.runnableName.startsWith("android.")) {
            return true;
        } else if (this.runnableName.startsWith("com.android.")) {
            return true;
        }
        return false;
    }

    /**
     * Same selection as isWaitingOnMonitor but with the "androidx." prefix: true when the runnable
     * has that prefix, or, with no runnable, when the handler is empty or has that prefix.
     */
    @Override
    public boolean isSleeping() {
        if (TextUtils.isEmpty(this.runnableName)) {
            if (TextUtils.isEmpty(this.handlerName)) {
                return true;
            } else if (this.handlerName.startsWith("androidx.")) {
                return true;
            }
        } else if (this.runnableName.startsWith("androidx.")) {
            return true;
        }
        return false;
    }

    /**
     * True for any message without a target handler, which is the same case that readFromJson and
     * appendDetail report as a barrier.
     */
    @Override
    public boolean isStalled() {
        if (TextUtils.isEmpty(this.handlerName)) {
            return true;
        }
        return false;
    }

    /**
     * True only when captureMessage matched one of its known what values. It stays false for an
     * unrecognized what and for what 159 with a null obj.
     */
    @Override
    public boolean isIdle() {
        return (this.sysMsgType > 0);
    }

    /**
     * Must run before markDispatched or markThrew. It clears the end stamps so getDuration returns
     * -2 until one of them runs. Name, arg and trace fields from a previous use remain until
     * captureMessage overwrites them.
     */
    @Override
    public void markDispatchStarting() {
        this.index = idCounter.incrementAndGet();
        this.beginTime = System.currentTimeMillis();
        this.dispatchTime = SystemClock.uptimeMillis();
        this.endTime = 0L;
        this.dispatchEndTime = 0L;
        this.failTime = 0L;
        this.sysMsgType = 0;
        this.sysMsgDesc = null;
    }

    /**
     * Stamps both end clocks first, then captures the message. msg must be non-null because
     * captureMessage dereferences it.
     */
    @Override
    public void markDispatched(Message msg) {
        this.endTime = System.currentTimeMillis();
        this.dispatchEndTime = SystemClock.uptimeMillis();
        captureMessage(msg);
    }

    /**
     * The error is not stored. dispatchEndTime stays 0 here, so getDuration falls through to
     * failTime.
     */
    @Override
    public void markThrew(Message msg, Exception error) {
        this.endTime = System.currentTimeMillis();
        this.failTime = SystemClock.uptimeMillis();
        captureMessage(msg);
    }

    @Override
    public void setStackKey(String key) {
        throw new RuntimeException("Unimplemented method!");
    }

    @Override
    public void setProcessName(String key) {
        throw new RuntimeException("Unimplemented method!");
    }

    /**
     * Wall-clock duration. Example: beginTime 0 gives -1. Before an end is stamped, endTime 0 is
     * less than beginTime, which gives -2. Begin 10000 and end 10305 give 305.
     */
    public long getTimeDuration() {
        if (this.beginTime <= 0L) {
            return -1L;
        }
        if (this.endTime < this.beginTime) {
            return -2L;
        }
        return (this.endTime - this.beginTime);
    }

    /**
     * Overwrites every message-derived field so nothing from a reused instance survives, then
     * clears stackTrace. A null msg throws NullPointerException.
     */
    public final void captureMessage(Message msg) {
        Runnable callback = msg.getCallback();
        if (null != callback) {
            this.runnableName = callback.getClass().getName();
            // Only callbacks that are StackTraceTask instances carry an initializer snapshot; any
            // other callback leaves it null.
            if (callback instanceof StackTraceTask) {
                this.initializerTrace = ((StackTraceTask)callback).stackTrace;
            } else {
                this.initializerTrace = null;
            }
        } else {
            this.runnableName = null;
            this.initializerTrace = null;
        }
        // postTrace is always cleared here, whatever the message is.
        this.postTrace = null;
        Handler handler = msg.getTarget();
        if (null != handler) {
            this.handlerName = handler.getClass().getName();
        } else {
            this.handlerName = null;
        }
        this.msgWhen = msg.getWhen();
        this.msgWhat = msg.what;
        this.msgArg1 = msg.arg1;
        this.msgArg2 = msg.arg2;
        if (null != msg.obj) {
            this.msgObj = msg.obj.toString();
        } else {
            this.msgObj = null;
        }
        // Example: callbacks A and B with lifecycleState X produce, in order,
        // "ActivityCallbacks(", "{A}", ", ", "{B}", ")", then " LifecycleStateRequest(X)". With no
        // callback names the first part is "ActivityCallbacks(empty)".
        if (159 == msg.what && null != msg.obj) {
            this.sysMsgType = 159;
            ClientTransactionInspector cti = new ClientTransactionInspector(msg);
            List<String> callbackNames = cti.callbackNames;
            String txCallbacks;
            if ((null != callbackNames) && !callbackNames.isEmpty()) {
                String callbacksText = "ActivityCallbacks(";
                for (int j = 0; j < cti.callbackNames.size(); j ++) {
                    if (j > 0) {
                        callbacksText = TextBuilder.concatStrings(callbacksText, ", ");
                    }
                    String callbackName = cti.callbackNames.get(j);
                    callbacksText = TextBuilder.finishConcat(TextBuilder.startConcat(callbacksText, "{"), callbackName, "}");
                }
                txCallbacks = TextBuilder.concatStrings(callbacksText, ")");
            } else {
                txCallbacks = "ActivityCallbacks(empty)";
            }
            // An empty lifecycle state is written as "(empty)" rather than omitted.
            if (TextUtils.isEmpty(cti.lifecycleState)) {
                this.sysMsgDesc = TextBuilder.concatStrings(txCallbacks, " LifecycleStateRequest(empty)");
            } else {
                this.sysMsgDesc = TextBuilder.finishConcat(TextBuilder.startConcat(txCallbacks, " LifecycleStateRequest("), cti.lifecycleState, ")");
            }
        } else if (114 == msg.what && null != msg.obj) {
            this.sysMsgType = 114;
            // Reads the private "info" field reflectively. Any failure, such as a missing field, a
            // cast error or a null info, keeps the type and sets the "(Unknow)" text.
            try {
                Field infoField = msg.obj.getClass().getDeclaredField("info");
                infoField.setAccessible(true);
                ServiceInfo info = (ServiceInfo) infoField.get(msg.obj);
                this.sysMsgDesc = "CreateService(" + info.processName + ':' + info.name + ')';
            } catch (Exception e) {
                this.sysMsgDesc = "CreateService(Unknow)";
            }
        } else if (121 == msg.what && null != msg.obj) {
            this.sysMsgType = 121;
            try {
                Class<?> clazz = msg.obj.getClass();
                // The rebind flag only chooses between the "RebindService" and "BindService"
                // prefixes.
                Field rebindField = clazz.getDeclaredField("rebind");
                rebindField.setAccessible(true);
                boolean rebind = rebindField.getBoolean(msg.obj);
                Field intentField = clazz.getDeclaredField("intent");
                intentField.setAccessible(true);
                Intent intent = (Intent) intentField.get(msg.obj);
                // An intent without a component throws here and ends in the catch, which sets
                // "BindService(Unknow)".
                String packageName = intent.getComponent().getPackageName();
                String className = intent.getComponent().getClassName();
                if (rebind) {
                    this.sysMsgDesc = "RebindService(" + packageName + '/' + className + ')';
                } else {
                    this.sysMsgDesc = "BindService(" + packageName + '/' + className + ')';
                }
            } catch (Exception e) {
                this.sysMsgDesc = "BindService(Unknow)";
            }
        } else if (122 == msg.what && null != msg.obj) {
            this.sysMsgType = 122;
            try {
                Class<?> clazz = msg.obj.getClass();
                Field intentField = clazz.getDeclaredField("intent");
                intentField.setAccessible(true);
                Intent intent = (Intent) intentField.get(msg.obj);
                String packageName = intent.getComponent().getPackageName();
                String className = intent.getComponent().getClassName();
                this.sysMsgDesc = "UnbindService(" + packageName + '/' + className + ')';
            } catch (Exception e) {
                this.sysMsgDesc = "UnbindService(Unknow)";
            }
        } else if (116 == msg.what && null != msg.obj) {
            this.sysMsgType = 116;
            this.sysMsgDesc = "StopService";
        } else if (113 == msg.what && null != msg.obj) {
            this.sysMsgType = 113;
            try {
                Class<?> clazz = msg.obj.getClass();
                Field intentField = clazz.getDeclaredField("intent");
                intentField.setAccessible(true);
                Intent intent = (Intent) intentField.get(msg.obj);
                Field infoField = clazz.getDeclaredField("info");
                infoField.setAccessible(true);
                ActivityInfo info = (ActivityInfo) infoField.get(msg.obj);
                // A null intent gives "Unknow" names and a null info gives empty parts, but an
                // intent with a null component still throws and falls back to "Receiver(Unknow)".
                String packageName = (null != intent ? intent.getComponent().getPackageName() : "Unknow");
                String className = (null != intent ? intent.getComponent().getClassName() : "Unknow");
                this.sysMsgDesc = "Receiver(" + (null != info ? info.processName : "") + ':' + packageName + '/' + className + ',' + (null != info ? info.name : "") + ',' + (null != info ? info.targetActivity : "") + ')';
            } catch (Exception e) {
                this.sysMsgDesc = "Receiver(Unknow)";
            }
        } else {
            // Known system message without details (or without obj): only the type is recorded
            int msgType;
            // 159 is absent from this list, so a 159 message with a null obj ends with type 0. The
            // other payload codes with a null obj keep their type but get no description.
            if (100 == msg.what) {
                msgType = 100;
            } else if (160 == msg.what) {
                msgType = 160;
            } else if (114 == msg.what) {
                msgType = 114;
            } else if (121 == msg.what) {
                msgType = 121;
            } else if (122 == msg.what) {
                msgType = 122;
            } else if (116 == msg.what) {
                msgType = 116;
            } else if (113 == msg.what) {
                msgType = 113;
            } else if (103 == msg.what) {
                msgType = 103;
            } else if (104 == msg.what) {
                msgType = 104;
            } else if (149 == msg.what) {
                msgType = 149;
            } else {
                msgType = 0;
            }
            this.sysMsgType = msgType;
            this.sysMsgDesc = null;
        }
        // Cleared so a slow trace from an earlier use of this instance is not reported with the
        // new message.
        this.stackTrace = null;
    }

}
