/*
 * Holds the summary of one ANR catch and renders it as JSON for the report and as text for logs.
 * Its fields are filled by APPIxvaRen.handleAnrSignal and AnrReportBuilder. It should be
 * serialised only after collectReport and computeDurations have run, since they supply the stack,
 * activity, memory and duration values.
 */
package com.app.monitor.anr;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import memory.MemoryInfo;
import app.text.TextBuilder;

import org.json.JSONObject;

public final class AnrInfo {
    /**
     * Defaults to 1117, the same value handleAnrSignal passes to writeLog.
     */
    public int catchVersion = 1117;

    public int catchType;

    /**
     * Set from SYSProperties.getRuntimeArchBit in both catch paths.
     */
    public int cpuArchBits;
    // 监控时间
    public long timestamp;
    /**
     * Milliseconds; handleAnrSignal always sets 2000.
     */
    public int timeoutInterval;

    // 内存信息
    public MemoryInfo memoryInfo;

    /**
     * Null when no running activity was found; otherwise the first running entry from
     * getActivityActiveInfos.
     */
    public ActivityState2 foregroundActivity;

    // 主进程状态
    public String processErrorState;

    // 主进程线程状态
    public String mainThreadStack;

    /**
     * Empty, not null, when no main-thread stack was found; null when a stack exists but hashing
     * failed.
     */
    public String mainThreadStackMd5;

    /**
     * Launch times come from MonitorState, check times are wall-clock from
     * System.currentTimeMillis, and action times are uptime values from the main looper clock, so
     * the three pairs cannot be compared with each other.
     */
    public long launchBeginTime;
    public long launchEndTime;
    public long launchDuration;

    public long checkBeginTime;
    public long checkEndTime;
    public long checkDuration;

    public long actionBeginTime;
    public long actionEndTime;
    public long actionDuration;


    /**
     * All numbers are written as strings. An exception in the first block discards everything and
     * returns null. cpuArchBits and memoryInfo are added afterwards, each best effort, so their
     * failure leaves the rest intact. Empty strings and a null activity are left out.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", ""+this.timestamp);
            json.put("timeoutInterval", ""+this.timeoutInterval);
            json.put("catchVersion", ""+this.catchVersion);
            json.put("catchType", ""+this.catchType);

            json.put("launchBeginTime", ""+this.launchBeginTime);
            json.put("launchEndTime", ""+this.launchEndTime);
            json.put("launchDuration", ""+this.launchDuration);

            json.put("checkBeginTime", ""+this.checkBeginTime);
            json.put("checkEndTime", ""+this.checkEndTime);
            json.put("checkDuration", ""+this.checkDuration);

            json.put("actionBeginTime", ""+this.actionBeginTime);
            json.put("actionEndTime", ""+this.actionEndTime);
            json.put("actionDuration", ""+this.actionDuration);

            if(this.foregroundActivity != null){
                JSONObject ainfo = this.foregroundActivity.toJson();
                if(ainfo != null){
                    json.put("foregroundActivityInfo", ainfo);
                }
            }

            if(!TextUtils.isEmpty(this.processErrorState)){
                json.put("processErrorStateLog", this.processErrorState);
            }

            if(!TextUtils.isEmpty(this.mainThreadStack)){
                json.put("mainThreadStackTrace", this.mainThreadStack);
            }
            if(!TextUtils.isEmpty(this.mainThreadStackMd5)){
                json.put("mainThreadStackMD5", this.mainThreadStackMd5);
            }
        }catch (Exception e){return null;}

        try {
            json.put("cpuArchBits", ""+this.cpuArchBits);
        }catch (Exception e){}

        if(this.memoryInfo != null){
            try {
                json.put("memoryInfo", this.memoryInfo.toJson());
            }catch (Exception e){}
        }

        return json;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder binfo = new StringBuilder();
        binfo.append(
                TextBuilder.newBuilderWith("ANR_INFO(")
                        .append(this.catchVersion)
                        .append(":")
                        .append(this.catchType)
                        .append(")")
                        .toString()
        );
        binfo.append(" " + "NOW(" + this.timestamp + ")");
        binfo.append(" " + "INTERVAL(" + this.timeoutInterval + ")");
        binfo.append(" " + "LAUNCH(" + this.launchBeginTime + ":" + this.launchDuration + ")");
        // Only one timing section is shown, chosen by catchType; WATCHDOG reuses the action
        // fields, and any other type shows none.
        if(APPIxvaRen.APP_ANR_CATCH_TYPE_SYSTEM == this.catchType){
            binfo.append(TextBuilder.newBuilderWith(" ")
                    .append("ACTION(")
                    .append(this.actionBeginTime)
                    .append(":")
                    .append(this.actionDuration)
                    .append(")")
                    .toString()
            );
        }else if(APPIxvaRen.APP_ANR_CATCH_TYPE_CHECK == this.catchType){
            binfo.append(TextBuilder.newBuilderWith(" ")
                    .append("CHECK(")
                    .append(this.checkBeginTime)
                    .append(":")
                    .append(this.checkDuration)
                    .append(")")
                    .toString()
            );
        }else if(APPIxvaRen.APP_ANR_CATCH_TYPE_WATCHDOG == this.catchType){
            binfo.append(TextBuilder.newBuilderWith(" ")
                    .append("WATCHDOG(")
                    .append(this.actionBeginTime)
                    .append(":")
                    .append(this.actionDuration)
                    .append(")")
                    .toString()
            );
        }

        if(this.foregroundActivity != null){
            binfo.append(" ").append(this.foregroundActivity.toString());
        }

        if(!TextUtils.isEmpty(this.processErrorState)){
            binfo.append("\n").append("PROCESS_ERROR_STATE").append(": ").append(this.processErrorState);
        }
        // The hash, when present, goes on its own line before the multi-line trace.
        if(!TextUtils.isEmpty(this.mainThreadStack)){
            binfo.append("\n").append("MAIN_THREAD_TRACE").append(": ");
            if(!TextUtils.isEmpty(this.mainThreadStackMd5)){
                binfo.append(this.mainThreadStackMd5).append("\n");
            }
            binfo.append(this.mainThreadStack);
        }

        return binfo.toString();
    }
}
