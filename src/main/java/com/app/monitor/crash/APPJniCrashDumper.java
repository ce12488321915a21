/*
 * Collects a JSON snapshot of app, device, memory and thread state to go with a native crash dump,
 * and exposes native hooks that install and remove the native crash handler. getJniCrashContent
 * fills the snapshot with live values at call time. getJniCrashDefaultContent builds the same
 * shape, but crashInfo holds fixed marker strings and there is no thread list. Both return the
 * whole object as a string. Only a failure in the crashInfo section gives null; a failure in any
 * later section just leaves that section out.
 */
package com.app.monitor.crash;

import android.text.TextUtils;

import app.camera.MemoryStats;

import ixvaren.MonitorState;
import ixvaren.MonitorEnv;

import app.memory.SystemMemoryInfo;
import app.memory.NativeHeapInfo;
import app.memory.ProcessMemoryInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class APPJniCrashDumper {
    static {
        // Runs once when the class initialises, so the native library is loaded before any native
        // method below can be called.
        ChatUtils.loadNativeLibrary();
    }

    /**
     * These are implemented in the native library loaded above, and the meaning of the returned
     * int is defined there.
     */
    public static native int install(String codePath, String filePath);
    public static native int uninstall();

    public static native void test(int crashNumber);


    /**
     * Sections are added in a fixed order: crashInfo, appInfo, memInfo, devInfo, threads, then the
     * optional userInfo. A null or empty file name returns null before any system state is read.
     */
    public static String getJniCrashContent(String jniCrashDmpFileName) {
        if (TextUtils.isEmpty(jniCrashDmpFileName)) return null;

        JSONObject contextInfo = new JSONObject();

        JSONObject crashInfo = new JSONObject();
        try {
            crashInfo.put( "crashCatchVersion", "1117" );
            // Every crashInfo value is stored as a string by concatenating with "", so a thread id
            // of 2 becomes "2". The thread recorded is whichever thread calls this method.
            crashInfo.put( "crashCatchTime", ""+System.currentTimeMillis() );
            crashInfo.put( "currentThreadId", ""+Thread.currentThread().getId() );
            crashInfo.put( "currentThreadName", ""+Thread.currentThread().getName() );
            crashInfo.put( "crashDumpFileName"  , "" + jniCrashDmpFileName  );

            contextInfo.put( "crashInfo", crashInfo );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // app info
        JSONObject appInfo = new JSONObject();

        // MonitorEnv fills appInfo in place, and the put below attaches whatever it added, even if
        // it added nothing.
        MonitorEnv.putProcessInfo(appInfo);

        try {
            contextInfo.put( "appInfo", appInfo );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // memory
        try {
            // memInfo is assigned only after all four toJson calls succeed. If any one throws, the
            // inner catch swallows the error and the whole memInfo section is omitted, so a
            // partial section is never added.
            JSONObject memInfo = null;
            {
                SystemMemoryInfo deviceMemoryInfo = new SystemMemoryInfo();
                ProcessMemoryInfo processMemoryInfo = new ProcessMemoryInfo();
                MemoryStats jvmMemoryInfo = new MemoryStats(0);
                NativeHeapInfo nativeHeapInfo = new NativeHeapInfo();

                try {
                    JSONObject info = new JSONObject();
                    info.put( "deviceMemoryInfo", deviceMemoryInfo.toJson() );
                    info.put( "processMemoryInfo", processMemoryInfo.toJson() );
                    info.put( "jvmMemoryInfo", jvmMemoryInfo.toJson() );
                    info.put( "nativeMemoryInfo", nativeHeapInfo.toJson() );
                    memInfo = info;
                } catch (Exception e) {
                }
            }
            if (memInfo != null) {
                contextInfo.put( "memInfo", memInfo );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // device info
        JSONObject devInfo = new JSONObject();

        MonitorEnv.putDeviceInfo(devInfo);

        try {
            contextInfo.put( "devInfo", devInfo );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // thread info
        JSONArray thDetail = new JSONArray();
        // MonitorEnv appends the stack data to the array, and the array is attached even when it
        // stays empty.
        MonitorEnv.appendThreadStacks(thDetail);

        try {
            contextInfo.put( "threads", thDetail );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // user info
        if (null != MonitorState.reporter) {
            final JSONObject userInfo = new JSONObject();
            if (userInfo.length() > 0) {
                try {
                    contextInfo.put("userInfo", userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return contextInfo.toString();
    }


    /**
     * Takes no file name and never returns null for a missing argument. devInfo comes before
     * memInfo here and no threads section is added. App, device and memory data are still read
     * live at call time; only the crashInfo values are fixed.
     */
    public static String getJniCrashDefaultContent() {
        JSONObject contextInfo = new JSONObject();

        JSONObject crashInfo = new JSONObject();
        try {
            crashInfo.put( "crashDefaultLog", "1" ); //标识是 默认的 crash info
            // These marker strings are returned verbatim and nothing in this class replaces them,
            // so their exact text is part of the returned content.
            crashInfo.put( "currentThreadId", "____APP_THREAD_ID____" );
            crashInfo.put( "currentThreadSelf", "____APP_THREAD_SELF____" );
            crashInfo.put( "currentThreadName", "________APP_THREAD_NAME________" );
            crashInfo.put( "crashCatchTime", "___APP_DMP_TIME___" );
            crashInfo.put( "crashCatchVersion", "1117" );
            crashInfo.put( "crashDumpFileName"  , "__________APP_REPLACE_DMP_FILENAME__________" );

            contextInfo.put( "crashInfo", crashInfo );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // app info
        JSONObject appInfo = new JSONObject();

        MonitorEnv.putProcessInfo(appInfo);

        try {
            contextInfo.put( "appInfo", appInfo );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // device info
        JSONObject devInfo = new JSONObject();

        MonitorEnv.putDeviceInfo(devInfo);

        try {
            contextInfo.put( "devInfo", devInfo );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // memory
        try {
            JSONObject memInfo = null;
            {
                SystemMemoryInfo deviceMemoryInfo = new SystemMemoryInfo();
                ProcessMemoryInfo processMemoryInfo = new ProcessMemoryInfo();
                MemoryStats jvmMemoryInfo = new MemoryStats(0);
                NativeHeapInfo nativeHeapInfo = new NativeHeapInfo();

                try {
                    JSONObject info = new JSONObject();
                    info.put( "deviceMemoryInfo", deviceMemoryInfo.toJson() );
                    info.put( "processMemoryInfo", processMemoryInfo.toJson() );
                    info.put( "jvmMemoryInfo", jvmMemoryInfo.toJson() );
                    info.put( "nativeMemoryInfo", nativeHeapInfo.toJson() );
                    memInfo = info;
                } catch (Exception e) {
                }
            }
            if (memInfo != null) {
                contextInfo.put( "memInfo", memInfo );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // user info
        if (null != MonitorState.reporter) {
            final JSONObject userInfo = new JSONObject();
            if (userInfo.length() > 0) {
                try {
                    contextInfo.put("userInfo", userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return contextInfo.toString();
    }

}
