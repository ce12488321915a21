/*
 * Starts the ANR monitor once per process. initAsync keeps the work off the main thread. init
 * builds a MonitorConfig in which each gate and flag comes from comparing two XOR-decoded strings
 * with StringUtils2.compare. It then stores the config, application and reporter in the static
 * MonitorState, fills MonitorEnv with package, process and device details, and runs an AnrFileTask
 * off the main thread. AnrReportListener is the FileUploadThread callback for an uploaded ANR
 * file: for a successful upload of its own file, it hashes the file, sends the AnrInfo fields as
 * metrics and deletes the file.
 */
package ixvaren;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.async.AsyncExecutors;
import app.connection.FileLogger;
import app.memory.ProcessMemoryInfo;
import app.memory.SystemMemoryInfo;
import app.params.ViewHelper;
import app.stream.MetricsReporter;
import app.support2.ThreadGuard;
import app.text.TextBuilder;
import app.widget.TextHelper;
import com.app.monitor.anr.AnrInfo;
import app.text.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import com.telriren.mobrisk.debug.DebugLog;
/**
 * 初始化
 */
final public class MonitorInitializer {

    /**
     * A DebugLog subclass with no overrides; init passes this same object as the reporter and as
     * the file task's log.
     */
    static final public DebugLog EMPTY_CALLBACK = new DebugLog() {};

    @RequiresApi(Build.VERSION_CODES.M)
    public static void initAsync(Application context) {
        // On the main thread the work is handed to AsyncExecutors. On any other thread init runs
        // directly, so the caller blocks until it finishes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            AsyncExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    init(context);
                }
            });
        } else {
            init(context);
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void init(Application context){
        MonitorConfig config = new MonitorConfig();
        config.type = 2;

        // each byte array is XOR-decoded with a repeating two-byte mask before use
        byte[] gateLeftBytes = {-19, 33, -4, 14, -31, 62, -30, 56, -8, 62, -2};
        byte[] gateLeftMask = {-116, 81};
        // The index j wraps after 2, so the mask bytes alternate: byte 0 uses mask[0], byte 1 uses
        // mask[1], byte 2 uses mask[0] again. The loop bound equals the array length, and the same
        // pattern repeats for every pair below.
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {j = 0;}
            gateLeftBytes[i] ^= gateLeftMask[j];
        }
        String gateLeft = new String(gateLeftBytes, StandardCharsets.UTF_8);
        byte[] gateRightBytes = {-110, -112, -106, -100, -101, -101};
        byte[] gateRightMask = {-9, -2};
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= 2) {j = 0;}
            gateRightBytes[i] ^= gateRightMask[j];
        }
        String gateRight = new String(gateRightBytes, StandardCharsets.UTF_8);
        // Only a compare result of exactly 1 lets init continue. Any other result returns before
        // the config is stored, so the monitor stays off.
        if (1 != StringUtils2.compare(gateLeft, gateRight, 0)) {
            return;
        }

        byte[] guardLeftBytes = {-3, 83, -20, 124, -15, 76, -14, 74, -24, 76, -18};
        byte[] guardLeftMask = {-100, 35};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {j = 0;}
            guardLeftBytes[i] ^= guardLeftMask[j];
        }
        String guardLeft = new String(guardLeftBytes, StandardCharsets.UTF_8);
        byte[] guardRightBytes = {104, -11, 98, -15, 111, -62, 123, -17, 100, -2, 110, -18, 120, -62, 110, -13, 106, -1, 103, -8};
        byte[] guardRightMask = {11, -99};
        for (int i = 0, j = 0; i < 20; i++, j++) {
            if (j >= 2) {j = 0;}
            guardRightBytes[i] ^= guardRightMask[j];
        }
        String guardRight = new String(guardRightBytes, StandardCharsets.UTF_8);
        // This gate returns only when the compare result is not 1 and ThreadGuard.initialized is
        // false; either condition alone lets init go on.
        if (1 != StringUtils2.compare(guardLeft, guardRight, 0) && !ThreadGuard.initialized) {
            return;
        }

        byte[] reloadLeftBytes = {111, 105, 126, 70, 99, 118, 96, 112, 122, 118, 124};
        byte[] reloadLeftMask = {14, 25};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {j = 0;}
            reloadLeftBytes[i] ^= reloadLeftMask[j];
        }
        String reloadLeft = new String(reloadLeftBytes, StandardCharsets.UTF_8);
        byte[] reloadRightBytes = {-48, 39, -52, 60, -4, 39, -52, 44, -4, 46, -51, 42, -63, 39, -58};
        byte[] reloadRightMask = {-93, 75};
        for (int i = 0, j = 0; i < 15; i++, j++) {
            if (j >= 2) {j = 0;}
            reloadRightBytes[i] ^= reloadRightMask[j];
        }
        String reloadRight = new String(reloadRightBytes, StandardCharsets.UTF_8);
        // From here on, the comparisons don't stop init. A result of 1 only switches on one flag,
        // so reloadEnabled, dumpEnabled, enabled and uploadEnabled are set independently.
        config.reloadEnabled = 1 == StringUtils2.compare(reloadLeft, reloadRight, 0);

        byte[] dumpLeftBytes = {117, 45, 100, 2, 121, 50, 122, 52, 96, 50, 102};
        byte[] dumpLeftMask = {20, 93};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {j = 0;}
            dumpLeftBytes[i] ^= dumpLeftMask[j];
        }
        String dumpLeft = new String(dumpLeftBytes, StandardCharsets.UTF_8);
        byte[] dumpRightBytes = {-99, 40, -106, 24, -121, 46, -126, 46, -109, 43, -108};
        byte[] dumpRightMask = {-15, 71};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {j = 0;}
            dumpRightBytes[i] ^= dumpRightMask[j];
        }
        String dumpRight = new String(dumpRightBytes, StandardCharsets.UTF_8);
        config.dumpEnabled = 1 == StringUtils2.compare(dumpLeft, dumpRight, 0);
        // Both thresholds are fixed at 1000 here rather than taken from a comparison.
        config.slowThreshold = 1000;
        config.timeoutMs = 1000;

        byte[] enabledLeftBytes = {-74, -64, -89, -17, -70, -33, -71, -39, -93, -33, -91};
        byte[] enabledLeftMask = {-41, -80};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {j = 0;}
            enabledLeftBytes[i] ^= enabledLeftMask[j];
        }
        String enabledLeft = new String(enabledLeftBytes, StandardCharsets.UTF_8);
        byte[] enabledRightBytes = {7, 26, 20, 43, 5, 21, 18, 23, 14, 17, 20, 43, 3, 26, 7, 22, 10, 17};
        byte[] enabledRightMask = {102, 116};
        for (int i = 0, j = 0; i < 18; i++, j++) {
            if (j >= 2) {j = 0;}
            enabledRightBytes[i] ^= enabledRightMask[j];
        }
        String enabledRight = new String(enabledRightBytes, StandardCharsets.UTF_8);
        config.enabled = 1 == StringUtils2.compare(enabledLeft, enabledRight, 0);

        byte[] uploadLeftBytes = {37, -4, 52, -45, 41, -29, 42, -27, 48, -29, 54};
        byte[] uploadLeftMask = {68, -116};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {j = 0;}
            uploadLeftBytes[i] ^= uploadLeftMask[j];
        }
        String uploadLeft = new String(uploadLeftBytes, StandardCharsets.UTF_8);
        byte[] uploadRightBytes = {-1, 37, -3, 47, -1, 52, -46, 37, -29, 33, -17, 44, -24};
        byte[] uploadRightMask = {-115, 64};
        for (int i = 0, j = 0; i < 13; i++, j++) {
            if (j >= 2) {j = 0;}
            uploadRightBytes[i] ^= uploadRightMask[j];
        }
        String uploadRight = new String(uploadRightBytes, StandardCharsets.UTF_8);
        config.uploadEnabled = 1 == StringUtils2.compare(uploadLeft, uploadRight, 0);

        config.startTime = 1;
        config.ignoreBackground = true;

        // The begin and end timestamps go to FileLogger under the same tag, so start-up cost can
        // be read from the log; the end line also carries ret.
        long begin = System.currentTimeMillis();
        FileLogger.logEvent("APPM",TextBuilder.newBuilderWith(
                "LMMonitorStartBegin(").append(
                begin
        ).append(")").toString());

        // The same empty DebugLog goes to AnrFileTask and to MonitorState.reporter.
        DebugLog mLog = EMPTY_CALLBACK;
        boolean  ret = false;

        // ret becomes true only when context is non-null and no application was stored before. A
        // second init call breaks out before touching MonitorState and logs RESULT(false).
        do {
            if (null == context) {break;}
            if (null != MonitorState.application) {break;}
            final MonitorConfig mCnf = config;
            MonitorState.config = mCnf;
            final MonitorFactory mFactory = new MonitorFactory();
            final MessageMonitorTask mTask = new MessageMonitorTask(mCnf,mFactory);
            // ANR
            final AnrLogWriter mWriter = new AnrLogWriter(mCnf,context);
            final AnrFileTask mFileTask = new AnrFileTask(mCnf,mTask,mWriter,mLog);
            // Setting application here, before the environment probes, marks the monitor as
            // started for any later init call.
            if (null == MonitorState.application) {
                MonitorState.application = context;
                MonitorState.reporter = mLog;
                // envs.
                try {
                    // A package lookup failure is printed and ignored, leaving the MonitorEnv
                    // version fields as they were.
                    PackageManager pm = context.getPackageManager();
                    if (null != pm) {
                        PackageInfo pi = pm.getPackageInfo(
                                context.getPackageName(),0
                        );
                        MonitorEnv.versionCode = pi.versionCode;
                        MonitorEnv.versionName = pi.versionName;
                        MonitorEnv.packageName = pi.packageName;
                    }
                } catch (Exception e) {e.printStackTrace();}
                // These getters are called only for their effect; their return values are
                // discarded.
                MonitorEnv.getProcessId();
                MonitorEnv.getProcessName();
                // tag (the device serial) is filled only while still empty. Above SDK 26 it stays
                // empty unless READ_PHONE_STATE is already granted, because no permission is
                // requested here.
                if (TextUtils.isEmpty(MonitorEnv.tag)) {
                    if (Build.VERSION.SDK_INT > 26) {
                        // android>8.0.使用Build.getSerial()。
                        // 但必须动态申请Manifest.permission.READ_PHONE_STATE权限，否则会有异常
                        try {
                            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.READ_PHONE_STATE
                            )) {
                                MonitorEnv.tag = Build.getSerial();
                            }
                        } catch (Exception e) {e.printStackTrace();}
                    } else {
                        try {MonitorEnv.tag = Build.SERIAL;}
                        catch (Exception e) {e.printStackTrace();}
                    }
                }
                MonitorEnv.getCpuCount();
                MonitorEnv.getSlowDir();
                MonitorEnv.getAnrDir();
                MonitorEnv.getJniDir();
                MonitorEnv.getZipDir();
                // AnrFileTask runs inline when init is already off the main thread, as initAsync
                // arranges. Otherwise it gets a new named thread, so it never runs on the main
                // thread.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    mFileTask.run();
                } else {
                    Thread mThread = new Thread(mFileTask);
                    mThread.setName("APPMonitorInitializer");
                    mThread.start();
                }
            }
            ret = true;
        } while (false);

        long end = System.currentTimeMillis();
        FileLogger.logEvent("APPM",TextBuilder.newBuilderWith(
                "LMMonitorStartEnd(").append(
                end
        ).append(") RESULT(").append(
                ret
        ).append(")").toString());
    }

    // ANR SEND
    public static class AnrReportListener implements FileUploadThread.UploadCallback {
        /**
         * file is set to null after deletion, so a repeated callback for the same path returns at
         * the null check.
         */
        @Nullable public File      file;
        @NonNull  public AnrInfo   report;
        public AnrReportListener(@NonNull File file, @NonNull AnrInfo report,TextHelper textHelper) {
            super();
            this.file = file;
            this.report = report;
        }
        @Override
        public void onUploadResult(int fid, String reason, int http, @Nullable String content, @NonNull String name, @Nullable String furl) {
            do {
                // Only code 0 with HTTP 200 for exactly this file's absolute path is handled. Any
                // other callback returns without deleting, so the file of a failed upload stays on
                // disk.
                if (0 != fid) {return;}
                if (200 != http) {return;}
                if (null == file) {return;}
                if (TextUtils.isEmpty(name)) {return;}
                if (!name.contentEquals(file.getAbsolutePath())) {return;}
                // no url: skip the report, still remove the file
                if (TextUtils.isEmpty(furl)) {break;}
                // file md5
                long size = file.length();
                String md5 = null;
                // Any failure inside this block leaves md5 null, which is sent as an empty string
                // instead of cancelling the report.
                do {
                    // null/not-exits/not_a_file/size = 0
                    if (null == file) {break;}
                    if (!file.exists()) {break;}
                    if (!file.isFile()) {break;}
                    if (0 >= file.length()) {break;}
                    // algorithm = md5
                    MessageDigest digest = null;
                    try {digest = MessageDigest.getInstance("MD5");}
                    catch (NoSuchAlgorithmException e) {e.printStackTrace();}
                    catch (Exception e) {e.printStackTrace();}
                    catch (Throwable e) {e.printStackTrace();}
                    if (null == digest) {break;}
                    // calc MD5
                    FileInputStream stream = null;
                    try {stream = new FileInputStream(file);}
                    catch (FileNotFoundException e) {e.printStackTrace();}
                    catch (Exception e) {e.printStackTrace();}
                    if (null == stream) {break;}
                    // loop
                    int ret = 0;
                    int err = 0;
                    byte[] buffer = new byte[8192];
                    while (true) {
                        try {ret = stream.read(buffer);}
                        catch (IOException e) {err = 1; e.printStackTrace();}
                        catch (Exception e) {err = 1; e.printStackTrace();}
                        // A read error sets err, which ends the loop; once the stream is closed,
                        // the hash is abandoned.
                        if (0 != err) {break;}
                        if (0 > ret) {break;}
                        if (0 == ret) {continue;}
                        digest.update(buffer,0,ret);
                    }
                    // release
                    try {stream.close();}
                    catch (IOException e) {e.printStackTrace();}
                    catch (Exception e) {e.printStackTrace();}
                    // result
                    if (0 != err) {break;}
                    byte[] result = null;
                    try {
                        result = digest.digest();
                    }
                    catch (Exception e) {e.printStackTrace();}
                    catch (Throwable e) {e.printStackTrace();}
                    if (null == result) {break;}
                    // hexify
                    StringBuilder sb = new StringBuilder(result.length*2);
                    for (byte b : result) {
                        // Masking with 0xFF maps the signed byte to 0..255, and values below 0x10
                        // get a leading zero so each byte gives two digits. For example, byte -15
                        // becomes 241 and "f1", and byte 10 becomes "0a".
                        int i = b & 0xFF;
                        if (i < 0x10) {
                            sb.append("0");
                        }
                        sb.append(Integer.toHexString(i));
                    }

                    // The 16-byte MD5 digest becomes 32 uppercase hex characters, such as "F1" for
                    // the byte above.
                    md5 = sb.toString().toUpperCase();
                } while (false);
                AnrInfo mReport = this.report;
                HashMap<String, String> data = new HashMap<>();
                // Every key gets a value, with missing parts mapped to "" or "0", so each report
                // carries the same set of fields.
                data.put("app_anr_catch_time",     TextBuilder.appendLongAndString(new StringBuilder(), mReport.timestamp, ""));
                data.put("app_anr_catch_type",     "" + mReport.catchType);
                data.put("app_anr_catch_version",  "" + mReport.catchVersion);
                data.put("app_anr_catch_interval", "" + mReport.timeoutInterval);
                ViewHelper.appendAndPut(new StringBuilder(), mReport.cpuArchBits, "",data, "app_anr_cpu_arch_bits");
                if (null != mReport.memoryInfo) {
                    // The process and system parts of memoryInfo are cast to ProcessMemoryInfo and
                    // SystemMemoryInfo. When memoryInfo is null, all four memory fields fall back
                    // to "0".
                    data.put("app_anr_memory_app_used",   "" + ((ProcessMemoryInfo) mReport.memoryInfo.processMemory).totalPss);
                    data.put("app_anr_memory_dev_free",   "" + ((SystemMemoryInfo) mReport.memoryInfo.systemMemory).availableMem);
                    ViewHelper.appendAndPut(new StringBuilder(), ((SystemMemoryInfo) mReport.memoryInfo.systemMemory).totalMem,"",data, "app_anr_memory_dev_max");
                    data.put("app_anr_memory_dev_low",    ((SystemMemoryInfo) mReport.memoryInfo.systemMemory).lowMemory ? "1" : "0");
                } else {
                    data.put("app_anr_memory_app_used",   "0");
                    data.put("app_anr_memory_dev_free",   "0");
                    data.put("app_anr_memory_dev_max",    "0");
                    data.put("app_anr_memory_dev_low",    "0");
                }
                data.put("app_anr_md5",   null == mReport.mainThreadStackMd5 ? "" : mReport.mainThreadStackMd5);
                data.put("app_anr_stack", null == mReport.mainThreadStack ? "" : mReport.mainThreadStack);
                if (null != mReport.foregroundActivity) {
                    data.put("app_anr_activity",  TextUtils.isEmpty(mReport.foregroundActivity.name) ? "" : mReport.foregroundActivity.name);
                    data.put("app_anr_parent",    TextUtils.isEmpty(mReport.foregroundActivity.parent) ? "" : mReport.foregroundActivity.parent);
                } else {
                    data.put("app_anr_activity",  "");
                    data.put("app_anr_parent",    "");
                }
                if (!TextUtils.isEmpty(mReport.processErrorState)) {
                    data.put("app_anr_process_log",mReport.processErrorState);
                } else {
                    data.put("app_anr_process_log","");
                }
                data.put("app_anr_launch_time",     TextBuilder.appendLongAndString(new StringBuilder(), mReport.launchBeginTime, ""));
                data.put("app_anr_launch_duration", TextBuilder.appendLongAndString(new StringBuilder(), mReport.launchDuration, ""));
                data.put("app_anr_check_time",      TextBuilder.appendLongAndString(new StringBuilder(), mReport.checkBeginTime, ""));
                data.put("app_anr_check_duration",  TextBuilder.appendLongAndString(new StringBuilder(), mReport.checkDuration, ""));
                data.put("app_anr_action_time",     TextBuilder.appendLongAndString(new StringBuilder(), mReport.actionBeginTime, ""));
                data.put("app_anr_action_duration", TextBuilder.appendLongAndString(new StringBuilder(), mReport.actionDuration, ""));
                data.put("app_anr_fsize", "" + (int) size);
                data.put("app_anr_fmd5",  null == md5 ? "" : md5);
                data.put("app_anr_furl",  null == furl ? "" : furl);
                if (!data.isEmpty()) {
                    // A send-only MetricsReporter named app_anr_catcher receives every key-value
                    // pair, then sends once.
                    MetricsReporter reporter = MetricsReporter.newSendOnly("app_anr_catcher");
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        reporter.put(entry.getKey(), entry.getValue());
                    }
                    reporter.send();
                }
            } while (false);
            // fop.
            if (null != file) {
                // Deletion runs both after a sent report and after the no-url break. If delete
                // fails, the file is scheduled for removal when the JVM exits.
                if (file.exists() && file.isFile()) {
                    boolean ret = file.delete();
                    if (!ret) {
                        file.deleteOnExit();
                    }
                    file = null;
                }
            }
        }
    }

}
