/*
 * The process's Application: it stores itself in a static field when constructed and sets the
 * locale and MultiDex in attachBaseContext. onCreate uses the process name to decide whether this
 * is the main process. Only that process dispatches a launch config to SdkInitializer and
 * registers LifecycleCallbacks; other processes only start the ErrorReporter. Memory callbacks trim
 * the image caches, configuration changes reset cached screen sizes, and onTerminate stops the
 * clock sync and the Zego room SDK.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import ixvaren.MonitorState;

import callback2.ActivityCallback;
import app.config5.AppLaunchConfig;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.dns.DnsManager;
import de.greenrobot.event.EventBus;
import app.lifecycle.DeviceSession;
import app.lifecycle.LifecycleCallbacks;
import app.live.config.ZegoRoomManager;
import app.main.SplashActivity;
import app.media2.MediaUtils;
import app.net3.DeviceInfo2;
import app.res.ResourceProvider;
import app.share3.ErrorReporter;
import app.share3.FrescoInitializer;
import app.startup.SdkInitializer;
import app.support2.ThreadGuard;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.LaunchContext;
import app.util.LocaleUtils;
import app.util.ProcessUtil;
import app.util3.NtpClock;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.nio.charset.StandardCharsets;

public class MainApplication extends Application implements ActivityCallback {

    /**
     * Assigned in the constructor, so it is set before attachBaseContext and onCreate run. Each
     * process holds its own instance.
     */
    public static MainApplication instance;

    public static final String logTag;

    /**
     * The same DeviceSession is passed to LifecycleCallbacks in onCreate, and attachBaseContext
     * stamps its lastEventTime.
     */
    public final DeviceSession launchHelper = new DeviceSession(this);

    static {
        logTag = decode(new byte[]{64}, new byte[]{3, 125});
    }

    /** When this process was launched, as the startup timers read it. */
    public static class LaunchInfo {
        public static final LaunchInfo instance = new LaunchInfo();
        public long launchTime;
    }

    /** The application as a context, under the names the callers read it by. */
    public static Context context;
    public static Context appContext;

    public MainApplication() {
        instance = this;
        context = this;
        appContext = this;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static MainApplication getInstance() {
        return instance;
    }

    // XOR-decodes data with a repeating key
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onActivityAction(Activity activity, int action) {
        // Type 2 config for an activity action. enabled comes from whether the activity has the
        // launch extra, and token is the activity's class name.
        AppLaunchConfig config = new AppLaunchConfig(this, 2);
        config.enabled = SplashActivity.hasLaunchExtra(activity);
        config.token = activity.getClass().getName();
        SdkInitializer.instance.dispatch(config);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The launch timestamp is taken before any other work.
        this.launchHelper.lastEventTime = System.currentTimeMillis();
        LaunchInfo.instance.launchTime = this.launchHelper.lastEventTime;
        String currentLanguage = LocaleUtils.currentLanguage;
        // A failure while refreshing the language is printed and ignored, so the base context is
        // still attached.
        try {
            LocaleUtils.refreshLanguage();
            LocaleUtils.logDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
        // MultiDex is installed after super.attachBaseContext, once the base context exists.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only on the two matching models are the cached real sizes and scales reset to -1 and
        // null and a config-change event posted. Other models keep their cached values.
        if (ScreenUtils.matchesModelFirst() || ScreenUtils.matchesModelSecond()) {
            ScreenUtils.cachedRealHeight = -1;
            ScreenUtils.cachedRealWidth = -1;
            ScreenUtils.cachedWidthScale = null;
            ScreenUtils.cachedHeightScale = null;
            EventBus.getDefault().post(newConfig);
        }
        // The display metrics are refreshed on every configuration change.
        ScreenUtils.displayMetrics = ResourceProvider.getInstance().getDisplayMetrics();
        super.onConfigurationChanged(newConfig);
        FileLogger.logEvent(logTag, decode(new byte[]{-112, 60, -68, 61, -111, 52, -106, 53, -118, 32, -98, 38, -106, 61,
                        -111, 17, -105, 51, -111, 53, -102, 54, -33, 60, -102, 37, -68, 61, -111, 52, -106, 53, -33, 111, -33},
                new byte[]{-1, 82})
                + newConfig
                + decode(new byte[]{83, 74, 49, 31, 26, 6, 23, 68, 62, 37, 55, 47, 63, 80, 83, 74}, new byte[]{115, 106})
                + Build.MODEL);
        // The language is checked again after the change. Only when languageChanged is set is
        // CommonsSDK told that the configuration changed.
        LocaleUtils.refreshLanguage();
        if (LocaleUtils.languageChanged) {
            CommonsSDK.configChanged = true;
        }
    }

    @Override
    public void onCreate() {
        // When required splits are missing, the method returns before super.onCreate and skips all
        // setup.
        if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
            return;
        }
        super.onCreate();
        MonitorState.lastEventTime = System.currentTimeMillis();
        AppManager.application = this;
        AppUtils.appContext = this.getApplicationContext();
        DeviceInfo2.context = this.getApplicationContext();
        String processName = ProcessUtil.getProcessName(this);
        FileLogger.logEvent(ThreadGuard.tagMain,
                decode(new byte[]{-11, 64, -22, 81, -32, 65, -10, 109, -21, 83, -24, 87, -91, 15, -91}, new byte[]{-123, 50})
                        + processName
                        + decode(new byte[]{40, -123, 116, -52, 96, -123, 57, -123}, new byte[]{4, -91})
                        + android.os.Process.myPid());
        ThreadGuard.guardThread = Thread.currentThread();
        // If the process name contains any of the five tags, initialized keeps its current value.
        // Otherwise it becomes true only when the name equals the package name: a process named
        // exactly as the package gives true, and any other name gives false.
        if (!processName.contains(ThreadGuard.tagB)
                && !processName.contains(ThreadGuard.tagE)
                && !processName.contains(ThreadGuard.tagC)
                && !processName.contains(ThreadGuard.tagD)
                && !processName.contains(ThreadGuard.tagF)) {
            if (!TextUtils.equals(processName, MediaUtils.getPackageName2())) {
                ThreadGuard.initialized = false;
            } else {
                ThreadGuard.initialized = true;
            }
        }
        // In a non-main process both debug flags are cleared first, so ErrorReporter.init receives
        // true (the negation of false). The method then returns before the launch dispatch.
        if (!ThreadGuard.initialized) {
            DebugFlags.debugEnabled = false;
            DebugFlags.verboseEnabled = false;
            app.report.ErrorReporter.init(!DebugFlags.debugEnabled, this);
            MonitorState.lastDispatchTime = System.currentTimeMillis();
            return;
        }
        // Only the main process dispatches the type 1 launch config and registers lifecycle
        // callbacks.
        SdkInitializer.instance.dispatch(new AppLaunchConfig(this, 1));
        registerActivityLifecycleCallbacks(new LifecycleCallbacks(this.launchHelper, this));
        registerActivityLifecycleCallbacks(AppManager.registry);
        registerActivityLifecycleCallbacks(LaunchContext.instance);
        MonitorState.lastDispatchTime = System.currentTimeMillis();
    }

    @Override
    public void onLowMemory() {
        FileLogger.logEvent(logTag, decode(new byte[]{-119, -19, -86, -20, -111, -50, -125, -18, -119, -15, -97, -36, -92,
                -58, -95, -54, -88}, new byte[]{-26, -125}));
        super.onLowMemory();
        // The image pipeline's memory caches are cleared only once CommonsSDK is initialized. Any
        // exception is printed and the method continues.
        if (CommonsSDK.initialized) {
            try {
                String imageTag = ErrorReporter.tag;
                boolean imageEnabled = CommonsSDK.initialized;
                ImagePipeline imagePipeline = ImageUtils.getImagePipeline();
                if (imagePipeline != null) {
                    imagePipeline.clearMemoryCaches();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String imageTag = ErrorReporter.tag;
        boolean imageEnabled = CommonsSDK.initialized;
        // This trim runs whether or not CommonsSDK is initialized.
        ImageUtils.cache.trimToSize(-1);
        FileLogger.logEvent(logTag, decode(new byte[]{67, -30, 96, -29, 91, -63, 73, -31, 67, -2, 85, -45, 105, -62, 104},
                new byte[]{44, -116}));
    }

    @Override
    public void onTerminate() {
        // If the clock's sync task is running, it is removed from its handler and marked stopped.
        NtpClock clock = NtpClock.getInstance();
        if (clock.started) {
            clock.handler.removeCallbacks(clock.syncTask);
            clock.started = false;
        }
        DnsManager.getInstance();
        ZegoRoomManager roomManager = ZegoRoomManager.getInstance();
        // Zego teardown: the test environment is switched off, the external capture factory is
        // cleared, and the SDK is uninitialized.
        ZegoLiveRoom.setTestEnv(false);
        ZegoExternalVideoCapture.setVideoCaptureFactory(null, 0);
        roomManager.liveRoom.unInitSDK();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        TextBuilder.appendAndLog(new StringBuilder()
                        .append(decode(new byte[]{-93, 60, -104, 32, -91, 63, -127, 55, -95, 61, -66, 43, -109, 16, -119, 21,
                                -123, 28, -28}, new byte[]{-52, 82}))
                        .append(level),
                decode(new byte[]{125}, new byte[]{84, -37}),
                logTag);
        super.onTrimMemory(level);
        try {
            // Only levels of 60 and above are considered. 60 maps to the foreground low-memory
            // trim type and 80 to the background one, so a level such as 70 trims nothing.
            if (CommonsSDK.initialized && level >= 60) {
                MemoryTrimType memoryTrimType = null;
                if (level == 60) {
                    memoryTrimType = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
                } else if (level == 80) {
                    memoryTrimType = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
                }
                if (memoryTrimType != null) {
                    // Every registered trimmable receives the same trim type.
                    for (MemoryTrimmable memoryTrimmable : FrescoInitializer.trimmables) {
                        memoryTrimmable.trim(memoryTrimType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The closing log line records the same level as the opening one.
        TextBuilder.appendAndLog(new StringBuilder()
                        .append(decode(new byte[]{106, -46, 81, -50, 108, -47, 72, -39, 104, -45, 119, -59, 90, -7, 75, -8},
                                new byte[]{5, -68}))
                        .append(level),
                decode(new byte[]{-17}, new byte[]{-58, -28}),
                logTag);
    }
}
