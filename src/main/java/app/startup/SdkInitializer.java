/*
 * Runs app startup in stages chosen by AppLaunchConfig.mode. Mode 1 runs a first batch of init
 * tasks and mode 2 a larger second batch; each batch is guarded by its own AtomicBoolean so it
 * runs once per process. Both modes can call initSdk, which has its own once-only flag. Each batch
 * runs synchronously on a named TaskRunner; its timing map is then posted to the secondary handler
 * thread, and further jobs go to HandlerThreads, AsyncExecutors and a delayed main-thread post.
 * Mode 2 also initialises Fresco whenever config.enabled is false, and reports an error in that
 * case outside debug builds.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.startup2.ApiSexSetupTask;
import app.startup2.AppInitTask;
import app.startup2.AppLifecycleInitializer;
import app.startup2.BackgroundTaskSetup;
import app.startup2.CloudConfigInit;
import app.startup2.ConditionalTask;
import app.startup2.ContextInitializer;
import app.startup2.CoreComponentInit;
import app.startup2.DeferredInitTask;
import app.startup2.DeviceReportTask;
import app.startup2.DialogWatcherInstaller;
import app.startup2.ImInitTask;
import app.startup2.LaunchStatsRecorder;
import app.startup2.LiveSdkInitTask;
import app.startup2.MultiStepInitTask;
import app.startup2.ResourceSyncTask;
import app.startup2.ServiceBootstrapper;
import app.startup2.SessionStartup;
import app.startup2.SdkInitTask2;
import app.startup2.StartupCheckTask;
import app.startup2.StartupTask;
import app.startup2.StartupTask2;
import app.startup2.StartupTimer;
import app.startup2.SvgaCacheInitializer;
import app.startup2.WebViewInitializer;

import app.config5.AppLaunchConfig;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.tasks.TaskRunner;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.async.MainHandler;
import app.util3.HandlerThreads;
import app.async.AsyncExecutors;
import app.share3.FrescoInitializer;
import app.share3.InitPolicy;
import app.camera2.DispatchTask2;

public class SdkInitializer {

    /**
     * Log tag used by every log line in this class; it is built once, in the static initializer
     * below.
     */
    public static final String TAG;

    static {
        byte[] bs = {};
        byte[] key = {-37, -100};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // 异或解码日志标签
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bs, charset);
    }

    /**
     * Set once with compareAndSet; it lets the mode-1 batch run a single time even if dispatch is
     * called again or from several threads.
     */
    public static final AtomicBoolean stage1Started = new AtomicBoolean(false);
    /**
     * Same once-only guard for the mode-2 batch, but it is only tried after InitPolicy allows SDK
     * init.
     */
    public static final AtomicBoolean stage2Started = new AtomicBoolean(false);
    /**
     * Guards initSdk, so the first caller wins whether it came from mode 1 or mode 2.
     */
    public static final AtomicBoolean sdkInitStarted = new AtomicBoolean(false);

    /**
     * Both fields point to the same object at class load; instance is not final and can be
     * reassigned, while INSTANCE keeps the first object.
     */
    public static SdkInitializer instance = new SdkInitializer();
    public static final SdkInitializer INSTANCE = instance;

    /**
     * Returns one text for type 1, another for type 2 and a third for any other value. Each is
     * rebuilt by its own XOR loop on every call, and the result is appended to log lines.
     */
    public String labelFor(int type) {
        if (type == 1) {
            byte[] bs = {};
            byte[] key = {-37, 13};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new String(bs, charset);
        }
        if (type == 2) {
            byte[] bs = {};
            byte[] key = {18, 98};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new String(bs, charset);
        }
        byte[] bs = {};
        byte[] key = {64, -100};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(bs, charset);
    }

    public void initSdk(Application app, int type) {
        // A losing caller returns at once, so the log line, the one-task runner and ImInitTask
        // happen only for the first call; its type is the one that appears in the log.
        if (!sdkInitStarted.compareAndSet(false, true)) return;
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        byte[] key = {121, 91};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag, builder.append(new String(bs, charset)).append(labelFor(type)).toString());
        byte[] bs2 = {};
        byte[] key2 = {-11, -126};
        int length2 = bs2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            bs2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        String runnerName = new String(bs2, charset2);
        TaskRunner runner = new TaskRunner(runnerName);
        runner.addTask(new StartupTask(app, 5));
        // runTasks runs before ImInitTask is handed to AsyncExecutors, so that job is queued only
        // after this runner returns.
        runner.runTasks();
        ImInitTask imInitTask = new ImInitTask(app);
        Handler handler = MainHandler.getHandler();
        AsyncExecutors.execute2(imInitTask);
    }

    public void dispatch(@NonNull AppLaunchConfig config) {
        Application app = config.application;
        int type = config.mode;
        if (type == 1) {
            // Only the first mode-1 dispatch runs this batch; later mode-1 calls skip straight to
            // the InitPolicy check below.
            if (stage1Started.compareAndSet(false, true)) {
                String tag = TAG;
                byte[] bs = {};
                // The log prefix, the runner name and the timing report name all come from this
                // one codec.
                XorCodec codec = CryptoTables.tableI;
                FileLogger.logEvent(tag, codec.decode(bs, new byte[]{}) + labelFor(type));
                String runnerName = codec.decode(new byte[]{}, new byte[]{});
                TaskRunner runner = new TaskRunner(runnerName);
                runner.addTask(new SessionStartup(app));
                runner.addTask(new CoreComponentInit(app));
                runner.addTask(new MultiStepInitTask(app, 3));
                runner.addTask(new AppInitTask(app));
                runner.addTask(new CloudConfigInit(app));
                runner.addTask(new MultiStepInitTask((Context) app, 2));
                runner.addTask(new StartupTimer(app));
                // The runner's timings map is handed on only after runTasks returns, so the report
                // that follows covers this batch.
                runner.runTasks();

                DeferredInitTask deferredInitTask = new DeferredInitTask(app);
                Handler handler = MainHandler.getHandler();
                // DeferredInitTask is moved off the calling thread onto the secondary handler
                // thread.
                HandlerThreads.postSecondary(deferredInitTask);
                String timingName = codec.decode(new byte[]{}, new byte[]{});
                Map<String, Long> timings = runner.timings;
                // The timing report is built from the runner name decoded just above and the
                // timings map, then posted to the same secondary thread as DeferredInitTask.
                HandlerThreads.postSecondary(new androidx.media3.common.util.e_2(timingName, timings, 7));

                // The launch statistics job runs on AsyncExecutors after the synchronous batch.
                AsyncExecutors.execute2(new LaunchStatsRecorder(app));

            }
            // The check runs on every mode-1 dispatch, not only the first; the flag inside initSdk
            // keeps the SDK setup to one run.
            if (InitPolicy.canInitSdk()) {
                initSdk(app, type);
            }

        } else if (type == 2) {

            // In mode 2, InitPolicy gates both initSdk and the whole second batch. If it refuses,
            // stage2Started stays false, so a later mode-2 dispatch can still run the batch.
            if (InitPolicy.canInitSdk()) {
                initSdk(app, type);
                // These re-read the same config fields as app and type, so they hold the same
                // values.
                final Application app2 = config.application;
                final int type2 = config.mode;
                if (stage2Started.compareAndSet(false, true)) {
                    String tag = TAG;
                    byte[] bs = {};
                    XorCodec codec = CryptoTables.tableI;
                    FileLogger.logEvent(tag, codec.decode(bs, new byte[]{}) + labelFor(type2));
                    String runnerName = codec.decode(new byte[]{}, new byte[]{});
                    TaskRunner runner = new TaskRunner(runnerName);
                    runner.addTask(new BackgroundTaskSetup(app2));
                    runner.addTask(new DialogWatcherInstaller(app2));
                    runner.addTask(new ApiSexSetupTask(app2));
                    // ConditionalTask is given the whole config rather than only the Application.
                    runner.addTask(new ConditionalTask(config));
                    runner.addTask(new StartupTask(app2, 4));
                    runner.addTask(new MultiStepInitTask((Context) app2, 1));
                    runner.addTask(new ServiceBootstrapper(app2));
                    runner.addTask(new SdkInitTask2(app2, 0));
                    runner.addTask(new WebViewInitializer(app2));
                    runner.addTask(new StartupTask2(app2));
                    runner.addTask(new StartupTask(app2));
                    runner.addTask(new StartupTask2(app2, 1));
                    runner.addTask(new StartupTask(app2, 3));
                    runner.addTask(new StartupTask(app2, 0));
                    runner.addTask(new LiveSdkInitTask(app2));

                    // All fifteen tasks added above are run by this call before any of the work
                    // below is posted or submitted.
                    runner.runTasks();

                    String timingName = codec.decode(new byte[]{}, new byte[]{});
                    Map<String, Long> timings = runner.timings;
                    androidx.media3.common.util.e_2 timingReport = new androidx.media3.common.util.e_2(timingName, timings, 7);
                    Handler handler = MainHandler.getHandler();
                    HandlerThreads.postSecondary(timingReport);
                    // AppLifecycleInitializer shares the secondary thread with the timing report,
                    // while SvgaCacheInitializer goes to the primary handler thread.
                    HandlerThreads.postSecondary(new AppLifecycleInitializer(app2));
                    HandlerThreads.postPrimary(new SvgaCacheInitializer(app2));

                    // These nine jobs are submitted only after runTasks has returned. Several
                    // reuse the task classes from the batch with other numeric arguments.
                    AsyncExecutors.execute2(new StartupTask2(app2, 0));
                    AsyncExecutors.execute2(new MultiStepInitTask(app2, 0));
                    AsyncExecutors.execute2(new StartupTask(app2, 1, null));
                    AsyncExecutors.execute2(new SdkInitTask2(app2, 1));
                    AsyncExecutors.execute2(new StartupTask(app2, 2, null));
                    AsyncExecutors.execute2(new ResourceSyncTask());
                    AsyncExecutors.execute2(new ContextInitializer(app2));
                    AsyncExecutors.execute2(new StartupCheckTask(app2));
                    AsyncExecutors.execute2(new StartupTask2(app2, 2));


                    DeviceReportTask deviceReportTask = new DeviceReportTask(app2);
                    // The device report is wrapped in DispatchTask2 and posted to the main handler
                    // with a delay of 3000 ms, about three seconds after the second batch.
                    MainHandler.getHandler().postDelayed(new DispatchTask2(deviceReportTask, 25), 3000L);



                }
            }


            // This block runs on every mode-2 dispatch, whether or not InitPolicy allowed the
            // batch or the batch had already run.
            if (!config.enabled) {
                // Debug builds skip the error report, but Fresco is still initialised below.
                if (!CommonsSDK.isDebug) {
                    StringBuilder builder = new StringBuilder();
                    byte[] bs = {};
                    byte[] key = {30, -118};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 13) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bs[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    StringBuilder message = builder.append(new String(bs, charset));
                    String token = config.token;
                    // A null token is replaced with fallback text from the XOR loop below, so the
                    // report carries that text instead of the word null.
                    if (token == null) {
                        byte[] bs2 = {};
                        byte[] key2 = {-86, -95};
                        int index2 = 0;
                        int keyIndex2 = 0;
                        while (index2 < 19) {
                            if (keyIndex2 >= 2) {
                                keyIndex2 = 0;
                            }
                            bs2[index2] ^= key2[keyIndex2];
                            index2++;
                            keyIndex2++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        token = new String(bs2, charset2);
                    }
                    // The message is the decoded prefix followed by the token or its fallback
                    // text, reported under code 5005.
                    AppUtils.reportError(5005, 0, message.append(token).toString());
                }
                FrescoInitializer.init();
            }
        }
    }

}
