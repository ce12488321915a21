/*
 * Gathers the data for one ANR report. Thread stacks, activity states, device, memory, process and
 * slow-message records go into report under fixed keys, while summary values go into info.
 * collectReport reads the main thread's stack from the collected threads, trims and hashes it, and
 * takes the foreground activity from getActivityActiveInfos. computeDurations derives the three
 * durations from begin and end times already set in info. Each section is added on its own, so a
 * failure in one is printed and the others are still filled.
 */
package com.app.monitor.anr;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import ixvaren.MonitorEnv;
import ixvaren.MonitorState;

import app.looper.sample.LooperMonitor;
import app.looper.sample.MonitorRecord;
import app.looper.sample.RecordPool;
import memory.MemoryInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class AnrReportBuilder {
    /**
     * Summary fields, serialised separately by AnrInfo.toJson and placed in report under anrInfo
     * by the caller.
     */
    public final AnrInfo info = new AnrInfo();
    public List<ActivityState2> activities = null;


    public final JSONObject report = new JSONObject();

    public AnrReportBuilder(){}

    public void collectReport(){

        // ======== 线程信息 ========
        JSONArray threads = new JSONArray();
        // Thread stacks are collected first, since the main-thread stack below is read from this
        // array.
        MonitorEnv.appendThreadStacks(threads);

        // 栈信息
        do{
            // The do-while(false) lets a failed put skip the rest of the stack handling through
            // break without leaving collectReport.
            try{
                report.put("threadInfo", threads);
            }catch (Exception e){e.printStackTrace();break;}

            info.mainThreadStack = null;
            info.mainThreadStackMd5 = null;

            // main thread
            JSONArray stackTrace = null;
            // The first thread named main, ignoring case, supplies the stack; if there is none,
            // stackTrace stays null and both stack fields become empty strings below.
            if(threads.length() > 0){
                for(int i=0;i<threads.length();i++){
                    JSONObject jo = threads.optJSONObject(i);
                    String tname = jo.optString("name");
                    if(!"main".equalsIgnoreCase(tname)){
                        continue;
                    }
                    stackTrace = jo.optJSONArray("stackTrace");
                    break;
                }
            }
            if(stackTrace != null && stackTrace.length() > 0){
                StringBuilder stackBuilder = new StringBuilder();
                for(int j = 0; j < stackTrace.length(); j++){
                    String stack = stackTrace.optString(j);
                    // Each frame is cut at its first parenthesis, so a.b.C.run(C.java:10) becomes
                    // a.b.C.run; stacks that differ only in file or line then give the same text
                    // and the same hash.
                    String[] sps = stack.split("\\(");
                    if(j > 0){
                        stackBuilder.append("\n");

                    }
                    if(sps.length > 1){
                        stackBuilder.append(sps[0]);
                    }else{
                        stackBuilder.append(stack);
                    }
                }
                info.mainThreadStack = stackBuilder.toString();
            }

            // The MD5 of the UTF-8 trimmed stack is hex-encoded two digits per byte, padding
            // values below 16, so byte 0x0a gives 0a and the 16-byte digest gives 32 characters.
            // If the digest cannot be made, the hash field is null while the stack is kept.
            if(!TextUtils.isEmpty(info.mainThreadStack)){
                // 生成 md5
                byte[] stackBytes = info.mainThreadStack.getBytes(StandardCharsets.UTF_8);
                String md5 = null;

                if(stackBytes != null && stackBytes.length > 0){
                    MessageDigest mdInst = null;

                    try {
                        mdInst = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }


                    if(mdInst != null){
                        mdInst.update(stackBytes, 0, stackBytes.length);
                        byte[] md = null;
                        try{
                            md = mdInst.digest();
                        }catch (Exception e){
                            e.printStackTrace();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }

                        if(md != null){
                            StringBuilder tDigest = new StringBuilder(md.length * 2);
                            for (byte mb : md) {
                                int tD = mb & 0xFF;
                                if (tD < 16) {
                                    tDigest.append("0");
                                }

                                tDigest.append(Integer.toHexString(tD));
                            }
                            md5 = tDigest.toString();
                        }
                    }
                }
                info.mainThreadStackMd5 = md5;

            }else{
                info.mainThreadStack = "";
                info.mainThreadStackMd5 = "";
            }

        }while(false);

        // ======== activity信息 ========
        List<ActivityState2>    activityInfos = new ArrayList<>();
        
        // The index is checked against the list size because 0 also comes back for an empty map
        // and negative codes mark failures; in those cases foregroundActivity is null.
        int activeIndex = APPIxvaRen.getActivityActiveInfos(activityInfos);
        ActivityState2 activeInfo = null;
        if(activeIndex >= 0 && activeIndex < activityInfos.size()){
            activeInfo = activityInfos.get(activeIndex);
        }

        this.activities = activityInfos;
        // ======== 前台activity信息 ========
        this.info.foregroundActivity = activeInfo;

        // ======== activity信息 ========
        if(!activityInfos.isEmpty()){
            // Null name or parent becomes an empty string here, and paused and stopped are stored
            // as strings, the latter under the key stoped.
            JSONArray activitys = new JSONArray();

            for (int i = 0; i < this.activities.size(); i++) {
                ActivityState2 activity = this.activities.get(i);
                try{
                    JSONObject ao = new JSONObject();
                    ao.put("paused", ""+activity.paused);
                    ao.put("stoped", ""+activity.stopped);
                    ao.put("name", (activity.name==null)?"":activity.name);
                    ao.put("parent", (activity.parent==null)?"":activity.parent);
                    activitys.put(ao);
                }catch (Exception e){e.printStackTrace();}
            }

            try{
                if(activitys.length() > 0){
                    report.put("activitys", activitys);
                }else{
                    report.remove("activitys");
                }
            }catch (Exception e){e.printStackTrace();}
        }

        // ======== 用户信息 ========
        if(MonitorState.reporter != null){
            JSONObject userInfo = new JSONObject();

            if(userInfo.length() > 0){
                try{
                    report.put("userInfo", userInfo);
                }catch (Exception e){e.printStackTrace();}
            }
        }

        // ======== 设备信息 ========
        JSONObject deviceInfo = new JSONObject();
        MonitorEnv.putDeviceInfo(deviceInfo);
        try{
            report.put("devInfo", deviceInfo);
        }catch (Exception e){e.printStackTrace();}

        // ======== 内存信息 ========
        MemoryInfo minfo = new MemoryInfo(0);
        // memoryInfo is set on info only after its JSON was added to report, so the two stay in
        // step.
        do{
            try{
                report.put("memInfo", minfo.toJson());
            }catch (Exception e){e.printStackTrace();break;}
            info.memoryInfo = minfo;
        }while(false);

        // ======== 自身占用信息 ========
        JSONObject processInfo = new JSONObject();
        MonitorEnv.putProcessInfo(processInfo);
        try{
            report.put("appInfo", processInfo);
        }catch (Exception e){e.printStackTrace();}

        // ======= 慢消息记录 =====
        LooperMonitor monitor = MonitorState.messageMonitor==null?null:MonitorState.messageMonitor.get();
        if(monitor != null && monitor.recordPool != null){
            List<MonitorRecord> res = null;

            res = new ArrayList<>();
            RecordPool pool = monitor.recordPool;
            // Records are copied while holding the activeRecords lock, each into a record from
            // pool.obtain, so serialising happens after the lock is released. A copy goes into
            // slowInfo only when readFromJson returns true for a fresh JSONObject.
            synchronized(pool.activeRecords){
                for(int i = 0; i < pool.activeRecords.size(); i++){
                    MonitorRecord src = pool.activeRecords.get(i);
                    MonitorRecord dest = pool.obtain();dest.copyFrom(src);
                    res.add(dest);
                }
            }
            if(res != null && res.size() > 0){
                JSONArray slowRecords = new JSONArray();
                for (int i = 0; i < res.size(); i++) {
                    MonitorRecord record = res.get(i);
                    JSONObject ro = new JSONObject();
                    boolean ret = record.readFromJson(ro);
                    if(ret){
                        slowRecords.put(ro);
                    }
                }
                try{
                    report.put("slowInfo", slowRecords);
                }catch (Exception e){e.printStackTrace();}
            }
        }

    }

    /**
     * Launch times come from MonitorState.lastEventTime and lastDispatchTime. A duration is set
     * only when its end is after its begin, and check and action also need a positive begin;
     * otherwise the field keeps its earlier value, 0 on a new builder. Example: actionBeginTime
     * 10000 and actionEndTime 12500 give actionDuration 2500.
     */
    public void computeDurations(){
        info.launchBeginTime = MonitorState.lastEventTime;
        info.launchEndTime   = MonitorState.lastDispatchTime;

        if(info.launchEndTime > info.launchBeginTime){
            info.launchDuration = info.launchEndTime - info.launchBeginTime;
        }

        if(info.checkBeginTime > 0 && info.checkEndTime > info.checkBeginTime){
            info.checkDuration = info.checkEndTime - info.checkBeginTime;
        }

        if(info.actionBeginTime > 0 && info.actionEndTime > info.actionBeginTime){
            info.actionDuration = info.actionEndTime - info.actionBeginTime;
        }

    }
}
