/*
 * Detects main-thread ANRs and turns them into reports. The native start and stop methods control
 * the monitor, and handleAnrSignal judges whether the main looper is stuck. If the head message of
 * the main queue has waited at least 2000 ms, the report is built at once as a system catch.
 * Otherwise a background thread polls ActivityManager for an ANR error state of this process for
 * up to 20 seconds. Both paths fill one AnrReportBuilder in the order computeDurations,
 * collectReport, AnrInfo.toJson, and hand the result to the listener set by setAnrListener.
 */
package com.app.monitor.anr;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import ixvaren.AnrLogWriter;
import ixvaren.MonitorState;

import app.chat.util.ChatUtils;

import com.app.monitor.crash.SYSProperties;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class APPIxvaRen{

    /**
     * Values for AnrInfo.catchType: SYSTEM when the queue head was already overdue, CHECK when
     * polling later found an error state; AnrInfo.toString picks its timing section from this
     * value.
     */
    public static final int APP_ANR_CATCH_TYPE_SYSTEM = 1;

    public static final int APP_ANR_CATCH_TYPE_CHECK = 2;

    public static final int APP_ANR_CATCH_TYPE_WATCHDOG = 3;


    private APPIxvaRen(){}
    static {
        // Loads the native library on first use of the class, before the native methods below can
        // be called.
        ChatUtils.loadNativeLibrary();
    }


    /**
     * Volatile because setAnrListener and handleAnrSignal may run on different threads;
     * handleAnrSignal reads it once into a local, and the polling thread uses that same copy.
     */
    private static volatile AnrListener mAnrListener = null;

    public static void setAnrListener(@Nullable AnrListener listener) {
        mAnrListener = listener;
    }


    public static native int startIxvaRen();

    public static native int stopIxvaRen();

    // 通过反射读取 ActivityThread 中各 Activity 的状态，返回第一个前台 Activity 的下标
    public static int getActivityActiveInfos(List<ActivityState2> activitys) {
        // Returns -1 for a null list, -2 when ActivityThread's mActivities map cannot be read, 0
        // when that map is empty, -3 when no kept record is running, and otherwise the index of
        // the first running entry. Each field is read in its own try block, so a missing field
        // leaves its value null or 3 instead of dropping the record.
        if(activitys == null){
            return -1;
        }
        int activeIndex = -3;
        Map<?, ?> activitiesRecord = null;

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThreadObject = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activities = activityThreadClass.getDeclaredField("mActivities");
            activities.setAccessible(true);
            activitiesRecord = (Map<?, ?>) activities.get(activityThreadObject);
            if(activitiesRecord == null || activitiesRecord.isEmpty()){
                return 0;
            }
        } catch (Exception e) {
            return -2;
        }

        for (Object record : activitiesRecord.values()) {
            Class<?> activityClientRecordClass = null;
            try{
                activityClientRecordClass = record.getClass();
            }catch (Exception e){}
            if(activityClientRecordClass == null){
                continue;
            }
            String activityName = null;
            try {
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                activityName = activity.getLocalClassName();
            } catch (Exception e) {}

            String parentName = null;
            try {
                Field parentField = activityClientRecordClass.getDeclaredField("parent");
                parentField.setAccessible(true);
                Activity activity = (Activity) parentField.get(record);
                parentName = activity.getLocalClassName();
            } catch (Exception e) {}

            // 1: 运行中, 2: 已暂停/已停止, 3: 未知
            int paused = 3;
            int stoped = 3;
            
            try {
                Field pausedField = activityClientRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                boolean pausedState = pausedField.getBoolean(record);
                paused = pausedState?2:1;
            } catch (Exception e) {}

            try {
                Field stopedField = activityClientRecordClass.getDeclaredField("stopped");
                stopedField.setAccessible(true);
                boolean stopedState = stopedField.getBoolean(record);
                stoped = stopedState?2:1;
            } catch (Exception e) {}

            // A record is kept only if it has a name or is known to be running, so an unnamed
            // record with paused 2 or 3 is dropped; later running records do not replace the first
            // one found.
            if(!TextUtils.isEmpty(activityName) || 1 == paused){
                activitys.add(new ActivityState2(paused, stoped, activityName, parentName));
                if(1 == paused && activeIndex < 0){
                    activeIndex = activitys.size()-1;
                }
            }
        }

        return activeIndex;
    }

    private static ProcessErrorStateInfo getCurrentProcessAnrErrorState() {
        List<ProcessErrorStateInfo> processes = null;

        try{
            // 获取 ActivityManager 实例
            ActivityManager am = (ActivityManager) MonitorState.application.getSystemService(Context.ACTIVITY_SERVICE);

            // 获取处于错误状态的进程信息
            processes = am.getProcessesInErrorState();
            
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }

        if (processes == null || processes.isEmpty()) {
            return null;
        }

        ProcessErrorStateInfo target = null;

        long myPID = android.os.Process.myPid();
        long myUID = android.os.Process.myUid();

        // 遍历所有进程信息，找到当前进程信息
        for (ProcessErrorStateInfo processInfo : processes) {
            // A not-responding process under another uid makes this return null at once, even if
            // this process was matched earlier; otherwise the first not-responding entry with this
            // pid is returned.
            if(processInfo.uid != myUID && processInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING){
                return null;
            }
            if (processInfo.pid == myPID && processInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                if(target == null){
                    target = processInfo;
                }
            }
        }

        return target;
    }

    /**
     * Reads the private mMessages field of the main queue, whose head is the earliest message
     * still waiting; null comes back if reflection fails or the field holds nothing.
     */
    private static Message getMainLoopCurrentMessage(){
        try{
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Class<?> queueClass = queue.getClass();

            Field messageField = queueClass.getDeclaredField("mMessages");
            messageField.setAccessible(true);
            Message message = (Message) messageField.get(queue);

            return message;

        }catch (Exception e){}

        return null;
    }


    /**
     * Wall-clock time marks the report and the check window, while the queue test uses
     * uptimeMillis, the clock that Message.getWhen is on.
     */
    private static void handleAnrSignal() {
        final long now = System.currentTimeMillis();
        final AnrReportBuilder builder = new AnrReportBuilder();
        builder.info.timestamp = now;
        builder.info.timeoutInterval = 2000;
        builder.info.checkBeginTime = now;
        builder.info.checkEndTime   = now;

        long uptime = SystemClock.uptimeMillis();
        AnrListener listener = mAnrListener;

        final Message message = getMainLoopCurrentMessage();
        final boolean systemTimeout = isMessageTimeout(message, uptime, 2000);
        if(systemTimeout){

            // Example: head message due at uptime 10000 and now 12500, so action spans 10000 to
            // 12500 and computeDurations gives actionDuration 2500. processErrorState may still be
            // null here if the system has not listed the ANR yet; the report is written either
            // way.
            builder.info.catchType = APP_ANR_CATCH_TYPE_SYSTEM;
            builder.info.cpuArchBits = SYSProperties.getRuntimeArchBit();
            
            ProcessErrorStateInfo errorState = getCurrentProcessAnrErrorState();
            if(errorState != null){
                builder.info.processErrorState = errorState.shortMsg;
            }else{
                builder.info.processErrorState = null;
            }

            long beginTime = message.getWhen();
            builder.info.actionBeginTime = beginTime;
            builder.info.actionEndTime = uptime;

            builder.computeDurations();

            // 采集日志
            builder.collectReport();

            message.toString();
            builder.info.toString();

            JSONObject report = null;
            try{
                JSONObject anrInfo = builder.info.toJson();
                builder.report.put("anrInfo", anrInfo);
                report = builder.report;
            }catch (JSONException e){
            }
            if(report == null){
                return;
            }

            // The listener must also be an AnrLogWriter, since it is cast to that type to write;
            // 1117 equals AnrInfo's default catchVersion.
            if(listener != null){
                ((AnrLogWriter) listener).writeLog(1117, report);
            }

        }else{
            // 每 500ms 检查一次是否有系统 ANR 通知，最多 40 次
            new Thread(new Runnable() {
                // Polls every 500 ms for at most 40 rounds, about 20 seconds, on thread ANR-S-CHK
                // so the caller is not blocked. The first hit writes one report and breaks; if
                // none comes, the thread ends without reporting. An interrupt is rethrown as
                // RuntimeException, which ends the thread.
                @Override
                public void run() {
                    final long delay = 500;
                    final int count = 40;
                    for(int i=0;i<count;i++){
                        ProcessErrorStateInfo errorState = getCurrentProcessAnrErrorState();
                        if(errorState == null){
                            try{
                                Thread.sleep(delay);
                            }catch(InterruptedException e){
                                throw new RuntimeException(e);
                            }
                            continue;
                        }
                        // checkBeginTime was set when the signal arrived, so a hit about 1000 ms
                        // later gives checkDuration near 1000; action times stay 0 in this path.
                        builder.info.checkEndTime = System.currentTimeMillis();
                        builder.info.catchType = APP_ANR_CATCH_TYPE_CHECK;
                        builder.info.cpuArchBits = SYSProperties.getRuntimeArchBit();
                        // 系统 ANR
                        builder.info.processErrorState = errorState.shortMsg;
                        builder.computeDurations();

                        // 采集日志
                        builder.collectReport();

                        builder.info.toString();

                        JSONObject report = null;
                        try{
                            JSONObject anrInfo = builder.info.toJson();
                            builder.report.put("anrInfo", anrInfo);
                            report = builder.report;
                        }catch (JSONException e){
                        }
                        if(report == null){
                            return;
                        }

                        if(listener != null){
                            ((AnrLogWriter) listener).writeLog(1117, report);
                        }

                        break;
                    }
                }
            }, "ANR-S-CHK").start();
        }
    }


    /**
     * Example with timeout 2000: when 10000 and execTime 12500 differ by 2500, so true; when 11000
     * gives 1500, so false. A null message or a when of 0 or less never counts as timed out.
     */
    private static boolean isMessageTimeout(Message message, long execTime, long timeout) {
        if(message == null){
            return false;
        }
        long msgWhen = message.getWhen();
        // 消息不能为0
        if (msgWhen <= 0) {
            return false;
        }
        // 没超时
        if ((execTime - msgWhen) < timeout) {
            return false;
        }
        return true;
    }


}
