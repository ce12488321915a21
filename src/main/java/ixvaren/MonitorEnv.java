/*
 * Lazily resolves and caches facts about the process for the monitor: process id and name, CPU
 * core count, and a base directory on external storage with its slow, anr, jni and zip
 * subdirectories. It also writes process, thread and device details into JSON reports, with every
 * value stored as a string. Each getter fills its volatile static cache on first use and returns
 * the cached value after that. A directory getter whose resolution fails leaves its field empty,
 * so the next call tries again. Every directory path goes through resolveDir, which needs
 * MonitorState.application to be set before it can produce one.
 */
package ixvaren;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.app.monitor.crash.SYSProperties;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.TextBuilder;

public class MonitorEnv {


    /**
     * Zero means not yet read; getProcessId fills it from the running process on first call.
     */
    public static volatile int processId = 0;

    public static volatile String tag = null;

    /**
     * Cached absolute paths; each stays null until its getter succeeds, and baseDir is set once by
     * resolveDir and then reused for every subdirectory.
     */
    public static volatile String anrDir = null;
    public static volatile String slowDir = null;
    public static volatile String jniDir = null;
    public static volatile String zipDir = null;
    public static volatile String baseDir = null;

    public static volatile String packageName = null;
    public static volatile String versionName = null;
    public static volatile long versionCode = 0;

    public static volatile String processName = null;
    /**
     * Zero means not yet counted; the negative error codes from getCpuCount are cached as well, so
     * a failed count is never retried.
     */
    public static volatile int cpuCount = 0;

    /**
     * Because every value is concatenated to a string, a null process name is stored as the text
     * "null". Launch duration is clamped at zero: begin 1000 and end 1500 give "500", while end
     * 900 gives "0". Returns true even when a put throws and the later keys are skipped.
     */
    public static boolean putProcessInfo(JSONObject json){
        try{
            json.put("processId", "" + MonitorEnv.getProcessId());
            json.put("processName", "" + MonitorEnv.getProcessName());

            json.put("launchBeginTime", "" + MonitorState.lastEventTime);
            json.put("launchEndTime", "" + MonitorState.lastDispatchTime);

            long beginTime = MonitorState.lastEventTime;
            long endTime = MonitorState.lastDispatchTime;

            json.put("launchDuration", "" + (
                    endTime > beginTime ? endTime - beginTime : 0
            ));

            json.put("pakcageName", ""+MonitorEnv.packageName);
            json.put("versionName", ""+MonitorEnv.versionName);
            json.put("versionCode", ""+MonitorEnv.versionCode);
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Resolves the slow-log directory on first use and creates it if absent, without checking the
     * mkdirs result, so the returned path may not exist. Returns null, and caches nothing, when no
     * base directory can be resolved.
     */
    public static String getSlowDir(){

        if(!TextUtils.isEmpty(MonitorEnv.slowDir)){
            return MonitorEnv.slowDir;
        }

        MonitorEnv.slowDir = MonitorEnv.resolveDir("/monitor/slow");

        if(!TextUtils.isEmpty(MonitorEnv.slowDir)){
            File dirFile = new File(MonitorEnv.slowDir);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
        }

        return MonitorEnv.slowDir;
    }

    /**
     * Same resolve-and-create pattern as getSlowDir, for the anr subdirectory.
     */
    public static String getAnrDir(){

        if(!TextUtils.isEmpty(MonitorEnv.anrDir)){
            return MonitorEnv.anrDir;
        }

        MonitorEnv.anrDir = MonitorEnv.resolveDir("/monitor/anr");

        if(!TextUtils.isEmpty(MonitorEnv.anrDir)){
            File dirFile = new File(MonitorEnv.anrDir);

            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
        }

        return MonitorEnv.anrDir;
    }

    /**
     * Same pattern as getSlowDir, for the jni subdirectory.
     */
    public static String getJniDir(){

        if(!TextUtils.isEmpty(MonitorEnv.jniDir)){
            return MonitorEnv.jniDir;
        }

        MonitorEnv.jniDir = MonitorEnv.resolveDir("/monitor/jni");

        if(!TextUtils.isEmpty(MonitorEnv.jniDir)){
            File dirFile = new File(MonitorEnv.jniDir);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
        }

        return MonitorEnv.jniDir;
    }

    /**
     * Same pattern, for the zip subdirectory, which also holds the build marker files read and
     * written by LogFileUtils.
     */
    public static String getZipDir(){

        if(!TextUtils.isEmpty(MonitorEnv.zipDir)){
            return MonitorEnv.zipDir;
        }

        MonitorEnv.zipDir = MonitorEnv.resolveDir("/monitor/zip");

        if(!TextUtils.isEmpty(MonitorEnv.zipDir)){
            File dirFile = new File(MonitorEnv.zipDir);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
        }

        return MonitorEnv.zipDir;
    }

    /**
     * Returns null while no application is registered or no external files directory is available,
     * and caches nothing in that case. A subdirectory that starts with '/' is appended as is;
     * otherwise a '/' is inserted. For example, base "/data/files" with either "/monitor/anr" or
     * "monitor/anr" gives "/data/files/monitor/anr". An empty subdirectory returns the base
     * itself.
     */
    public static String resolveDir(String firSubDir){

        String path = MonitorEnv.baseDir;

        if(TextUtils.isEmpty(path)){
            do{
                Application app = MonitorState.application;
                if(app==null){
                    break;
                }

                boolean media_mounted = false;

                String state = Environment.getExternalStorageState();

                // Storage counts as usable when it is mounted, or when it is built in and cannot
                // be removed; otherwise no base directory is resolved.
                if(Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()){
                    media_mounted = true;
                }

                File file = null;

                if(media_mounted){
                    file = app.getExternalFilesDir(null);
                }

                if(file != null){
                    path = file.getPath();
                }
            }while(false);

            if(TextUtils.isEmpty(path)){
                return null;
            }

            MonitorEnv.baseDir = path;
        }

        if(!TextUtils.isEmpty(firSubDir)){

            if('/' == firSubDir.charAt(0)){
                path = TextBuilder.concatStrings(path, firSubDir);
            }else{
                path = path + "/" + firSubDir;
            }
        }

        return path;
    }

    public static int getProcessId(){

        if(0 == MonitorEnv.processId){
            MonitorEnv.processId = android.os.Process.myPid();
        }

        return MonitorEnv.processId;
    }

    /**
     * Application.getProcessName exists only from API 28, so on older releases this stays null
     * unless something else sets the field.
     */
    public static String getProcessName() {

        if (TextUtils.isEmpty(MonitorEnv.processName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MonitorEnv.processName = Application.getProcessName();
        }

        return MonitorEnv.processName;
    }

    /**
     * Counts the entries in the sysfs cpu directory whose names are "cpu" followed only by digits,
     * so "cpu0" and "cpu7" count but "cpufreq" and "cpuidle" do not. Error codes are cached like
     * real counts: -1 when listing is denied, -2 when listFiles returns null and its length is
     * read, and -3 for any other failure.
     */
    public static int getCpuCount(){

        if(0 != MonitorEnv.cpuCount){
            return MonitorEnv.cpuCount;
        }

        int count = -3;

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {

                    //Check if filename is "cpu", followed only by digits
                    if (pathname.getName().startsWith("cpu")) {
                        // Checking starts after the three-letter prefix, so a bare "cpu" name has
                        // no characters left to check and is accepted.
                        int index = 3;
                        while (index < pathname.getName().length()) {
                            if(pathname.getName().charAt(index) < '0' || pathname.getName().charAt(index) > '9'){
                                return false;
                            }
                            ++index;
                        }
                        return true;
                    }

                    return false;
                }
            });

            //Return the number of cores (virtual CPU devices)
            count = files.length;
        } catch(SecurityException e) {
            count = -1;
        } catch(NullPointerException e) {
            count = -2;
        } catch(Exception e) {

        }

        MonitorEnv.cpuCount = count;

        return MonitorEnv.cpuCount;
    }

    /**
     * Adds one JSON object to the array for every thread except the calling one, with boolean
     * flags encoded as "1" or "0" and each frame as a string. The stackTrace key is left out for
     * threads with no frames. A failure on one thread is printed and the loop moves on to the
     * next; the method always returns true.
     */
    public static boolean appendThreadStacks(JSONArray array){

        Map<Thread, StackTraceElement[]> threads =  Thread.getAllStackTraces();

        for(Map.Entry<Thread, StackTraceElement[]> thread : threads.entrySet()){

            Thread thd = thread.getKey();

            if(thd == Thread.currentThread()){
                continue;
            }

            JSONObject threadJson = new JSONObject();

            try{

                threadJson.put("id", "" + thd.getId());

                threadJson.put("name", "" + thd.getName());
                threadJson.put("state", "" + thd.getState());
                threadJson.put("priority", "" + thd.getPriority());
                threadJson.put("isAlive", "" + (thd.isAlive() ? 1 : 0));
                threadJson.put("isInterrupted", "" + (thd.isInterrupted() ? 1 : 0));
                threadJson.put("isDaemon", "" + (thd.isDaemon() ? 1 : 0));

                StackTraceElement[] stackElements = thread.getValue();

                if(null != stackElements && stackElements.length > 0){
                    JSONArray tractArray = new JSONArray();
                    for(int i=0; i<stackElements.length; ++i){
                        tractArray.put(stackElements[i].toString());
                    }

                    threadJson.put("stackTrace", tractArray);
                }

                array.put(threadJson);

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Writes the core count plus Build and system-property details as strings; Arrays.toString
     * renders SUPPORTED_ABIS as, for example, "[arm64-v8a, armeabi-v7a]". A JSONException stops
     * the remaining keys, but the method still returns true.
     */
    public static boolean putDeviceInfo(JSONObject json){

        try{

            json.put("CPU_CORES", "" + MonitorEnv.getCpuCount());

            // Android Version Infomation
            json.put("ID", "" + Build.ID);
            json.put("SDK", "" + Build.VERSION.SDK_INT);
            json.put("RELEASE", "" + Build.VERSION.RELEASE);

            // Device Infomation
            json.put("DISPLAY", "" + Build.DISPLAY);
            json.put("BOARD", "" + Build.BOARD);
            json.put("BOOTLOADER", "" + Build.BOOTLOADER);
            json.put("BRAND", "" + Build.BRAND);
            json.put("MODEL", "" + Build.MODEL);
            json.put("PRODUCT", "" + Build.PRODUCT);
            json.put("TAGS", "" + Build.TAGS);
            json.put("TYPE", "" + Build.TYPE);
            json.put("USER", "" + Build.USER);
            json.put("DEVICE", "" + Build.DEVICE);
            json.put("HARDWARE", "" + Build.HARDWARE);
            json.put("CHIPNAME", "" + SYSProperties.getChipName());
            json.put("MANUFACTURER", "" + Build.MANUFACTURER);
            json.put("SUPPORTED_ABIS", "" + Arrays.toString(Build.SUPPORTED_ABIS));
            json.put("CPU_ARCH_BITS", "" + SYSProperties.getRuntimeArchBit());
        }catch(JSONException e){
            e.printStackTrace();
        }

        return true;
    }

}
