/*
 * Runs the splash screen that starts the app and hands off once startup work finishes. onCreate
 * first rewrites extras on the launch Intent according to its action, categories, nested Intent
 * and data URI, then either calls setupContent or shows a PolicyDialog first. Only the first
 * setupContent in the process shows the real layout, wires the SplashAdController, registers a
 * StartupCompleteListener and runs config and home-page tasks behind a CountDownLatch. Later
 * instances show a transparent view and hand control to ActivityFlow. Every lifecycle callback
 * writes a FileLogger event tagged with logTag and suffixed with the instance hashCode.
 */
package app.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.core.MainApplication;

import com.plusme.live.R;

import app.live.ui3.PrefsChangeListener;
import app.live.ui3.StartupCompleteListener;
import app.live.ui3.PermissionRequestRunnable;

import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.live.room.BaseActivity;
import app.live.room.NoticeActivity;

import app.dialog13.PolicyDialog;

import app.async.MainHandler;
import app.util.AppUtils;

import app.download4.ImageCache;

import app.support2.Preferences;

import app.startup.ActivityFlow;
import app.startup2.ConfigLoadTask;
import app.startup2.HomePageLoadTask;
import app.startup.SdkInitializer;
import app.config5.AppLaunchConfig;
import app.home2.HomePageRequester;
import app.tasks.AwaitAndLogTask;
import app.tasks.RunnableQueue;
import app.tasks.TaskRunner;
import app.tasks.TimedTask;
import app.share3.ErrorReporter;
import app.share3.BroadcastCallback;
import app.async.AsyncExecutors;
import app.connection.FileLogger;
import app.session.UserManager;
import app.splash.SplashAdController;
import app.splash.TaskCompleteListener;
import intent.IntentUtils;

import ui.statusbar.StatusBarHelper;

public class SplashActivity extends BaseActivity implements ActivityFlow.Callback2 {
    public static final AtomicBoolean initDone;
    /**
     * Serves as the log tag, the page name and the AppLaunchConfig token, so all three always
     * share one value.
     */
    public static final String logTag;

    static {
        // Built in the static initializer with the same XOR routine, so the tag exists before any
        // instance is created.
        byte[] tagBytes = {32};
        byte[] key = {104, 22};
        xorInPlace(tagBytes, key);

        logTag = new String(tagBytes, StandardCharsets.UTF_8);
        initDone = new AtomicBoolean(false);

    }

    /**
     * Set true in onPause and false in onResume.
     */
    public boolean paused;
    /**
     * Holds Runnables that onResume drains and runs in order under a lock on the tasks collection.
     */
    public final RunnableQueue pendingTasks = new RunnableQueue();
    public final SplashAdController player = new SplashAdController();
    public SharedPreferences preferences;
    public final ActivityFlow loader = new ActivityFlow();
    /**
     * Process-wide and one-shot: the first setupContent flips it to false, so every later
     * SplashActivity takes the lightweight branch.
     */
    public static final AtomicBoolean canInit = new AtomicBoolean(true);
    public final HomePageRequester tracker = new HomePageRequester();
    /**
     * Unregistered in onDestroy, and only when preferences was assigned.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PrefsChangeListener(this);

    // Decodes an obfuscated byte buffer in place with a repeating XOR key.
    private static void xorInPlace(byte[] data, byte[] key) {
        // Byte i is XORed with key[i % key.length]; a six-byte buffer with a two-byte key uses key
        // indices 0,1,0,1,0,1, and a one-byte buffer uses only key[0].
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
    }

    /**
     * Returns false for null, true for any SplashActivity, and otherwise true only when the
     * Intent's NoticeActivity.EXTRA_TYPE int extra equals 1, with a missing extra counting as 0.
     */
    public static boolean hasLaunchExtra(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean result = false;
        if (activity instanceof SplashActivity) {
            result = true;
        } else {
            Intent intent = activity.getIntent();
            if (intent != null && intent.getIntExtra(NoticeActivity.EXTRA_TYPE, 0) == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Starts the activity with a plain explicit Intent and no added flags.
     */
    public static void launch(Context c) {
        Intent intent = new Intent(c, SplashActivity.class);
        c.startActivity(intent);
    }

    /**
     * Builds and dispatches the AppLaunchConfig on every call, before the canInit check, so the
     * SDK dispatch runs even for later instances.
     */
    public final void setupContent() {
        Application application = getApplication();
        AppLaunchConfig config = new AppLaunchConfig(application, 2);
        config.enabled = true;
        config.token = logTag;
        SdkInitializer.INSTANCE.dispatch(config);
        // The atomic compare-and-set lets exactly one caller in the process through, even if two
        // instances race here.
        if (canInit.compareAndSet(true, false)) {
            setContentView(R.layout.gt);
            // Player fields are filled before its handler is made, because SplashHandler is an
            // inner instance bound to this player.
            player.activityRef = new SoftReference<>(this);
            player.adRepository = new ImageCache();
            player.handler = player.new AdHandler(this);
            System.currentTimeMillis();
            Preferences.with(this).setUserFlag(UserManager.INSTANCE.getUserId(), false);

            SplashAdController controller = player;
            Application app = getApplication();
            StartupCompleteListener listener = new StartupCompleteListener(this);
            HomePageRequester requester = tracker;
            byte[] startMessage = {4, -36, 24, -61, 54, -48};
            byte[] startKey = {119, -76};
            xorInPlace(startMessage, startKey);
            FileLogger.logEvent(SplashAdController.text, new String(startMessage, StandardCharsets.UTF_8));
            AtomicInteger state = SplashAdController.showCount;
            // Holding the STATE lock keeps the state check and the listener registration atomic,
            // so a listener cannot be added after the listener list has been handled for a
            // finished run.
            synchronized (state) {
                // Only the caller that moves STATE from 0 to 2 registers its listener and goes on
                // to schedule the startup tasks.
                if (!state.compareAndSet(0, 2)) {
                    // Another run is in progress, so this listener is queued to be told when that
                    // run ends and no second set of tasks starts.
                    if (state.get() == 2) {
                        SplashAdController.callbacks.add(listener);
                        return;
                    }
                    // For state 3, and for any state other than 0 or 2, the listener is completed
                    // at once and no tasks run.
                    if (state.get() == 3) {
                        listener.onComplete();
                        return;
                    }
                    listener.onComplete();
                    return;
                }
                SplashAdController.callbacks.add(listener);
            }

            byte[] runnerName = {-125, 84, -106, 113, -79, 123};
            byte[] runnerKey = {-62, 16};
            xorInPlace(runnerName, runnerKey);
            // Receives the two startup tasks in order; their queue is drained below.
            TaskRunner runner = new TaskRunner(new String(runnerName, StandardCharsets.UTF_8));
            runner.addTask(new ConfigLoadTask(app, controller));
            runner.addTask(new HomePageLoadTask(app, requester));
            TaskCompleteListener completion = TaskCompleteListener.instance;
            byte[] firstBytes = {70, 62, 94, 18, 121, 24};
            byte[] firstKey = {10, 115};
            xorInPlace(firstBytes, firstKey);
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {-67, 11, -32, 19, -3, 9, -69, 67, -77, 71, -66, 71, -66, 74, -64, 30, -14, 24, -25, 74,
                    -66, 71, -66, 71};
            byte[] secondKey = {-109, 106};
            xorInPlace(secondBytes, secondKey);
            new String(secondBytes, StandardCharsets.UTF_8);

            // With nothing queued, the completion path is handed straight to the background
            // executor and no latch is needed.
            if (runner.tasks.size() <= 0) {
                androidx.appcompat.widget.a_2 finishTask = new androidx.appcompat.widget.a_2(completion, 21);
                Handler mainHandler = MainHandler.getHandler();
                AsyncExecutors.execute(finishTask);
            } else {
                long startTime = System.currentTimeMillis();
                CountDownLatch latch;
                // Hand every queued task the shared latch and start it.
                synchronized (runner.tasks) {
                    // The latch is sized from the queue before draining, so for two tasks it
                    // starts at 2 and each task counts down once when handed the latch.
                    int size = runner.tasks.size();
                    latch = new CountDownLatch(size);
                    while (runner.tasks.size() > 0) {
                        TimedTask task = runner.tasks.poll();
                        if (task != null) {
                            task.latch = latch;
                            Handler mainHandler = MainHandler.getHandler();
                            AsyncExecutors.execute(task);
                            continue;
                        }
                        // A null poll still counts the latch down, so the awaiting task is not
                        // left blocked on a slot that never runs.
                        latch.countDown();
                    }
                }
                // Runs on the executor to wait on the latch and then finish through
                // TaskCompleteListener, with startTime for timing the tasks.
                AwaitAndLogTask awaitTask = new AwaitAndLogTask(runner, latch, completion, startTime);
                Handler mainHandler = MainHandler.getHandler();
                AsyncExecutors.execute(awaitTask);
            }

        } else {
            // Later instances skip the layout and startup tasks; the transparent view avoids a
            // visible splash while ActivityFlow finishes the handoff.
            View view = new View(this);
            view.setBackgroundColor(Color.TRANSPARENT);
            setContentView(view);
            // Pending ActivityFlow state is cleared before the completion task is scheduled, so it
            // starts from a clean state.
            loader.clearPending();
            androidx.media3.common.util.f_2 completionTask = new androidx.media3.common.util.f_2(loader, this, this, 6);
            Handler mainHandler = MainHandler.getHandler();
            AsyncExecutors.execute(completionTask);
        }
    }

    @Override
    public void finish() {
        super.finish();
        byte[] message = {-125, -22, -117, -22, -106, -21, -51, -86, -53, -53, -124, -16, -115, -64, -118, -25, -128, -71};
        byte[] messageKey = {-27, -125};
        xorInPlace(message, messageKey);
        FileLogger.logEvent(logTag, new String(message, StandardCharsets.UTF_8) + this.hashCode());
        // The exit animation is overridden only when the player is not counting down.
        if (!player.countingDown) {
            overridePendingTransition(0, R.anim.br);
        }


    }

    @Override
    public String getPageName() {
        // Reports the same value used as the log tag.
        return logTag;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The Intent is rewritten before super.onCreate, so anything reading extras during
        // base-class creation already sees the final marker.
        byte[] message = {22, -117, 58, -105, 28, -124, 13, -128, 87, -83, 24, -106, 17, -90, 22, -127, 28, -33};
        byte[] messageKey = {121, -27};
        xorInPlace(message, messageKey);
        FileLogger.logEvent(logTag, new String(message, StandardCharsets.UTF_8) + this.hashCode());
        String extraKey = IntentUtils.EXTRA_KEY;
        Intent launchIntent = this.getIntent();
        // Stays 1 when the Intent already carries the expected marker or a nested Intent supplied
        // it; 0 lets a URI with a host and scheme be marked as a deep link below.
        int value = 1;
        intentCheck:
        if (launchIntent != null) {
            Uri data = launchIntent.getData();
            byte[] action = {9, -127, 12, -99, 7, -122, 12, -63, 1, -127, 28, -118, 6, -101, 70, -114, 11, -101, 1, -128, 6, -63, 37, -82, 33, -95};
            byte[] key = {104, -17};
            xorInPlace(action, key);

            // When both the decoded action and the decoded category match, the Intent is marked
            // with EXTRA_VALUE and the labeled break skips every later check, including the
            // deep-link one.
            if (new String(action, StandardCharsets.UTF_8).equals(launchIntent.getAction())) {


                byte[] categoryBytes = {-116, 88, -119, 68, -126, 95, -119, 24, -124, 88, -103, 83, -125, 66, -61, 85, -116, 66, -120, 81, -126, 68, -108, 24, -95, 119, -72, 120, -82, 126, -88, 100};
                byte[] categoryKey = {-19, 54};
                xorInPlace(categoryBytes, categoryKey);

                String category = new String(categoryBytes, StandardCharsets.UTF_8);
                boolean hasMatch = false;
                // Categories are compared one by one; a null or empty category set leaves hasMatch
                // false.
                if (!TextUtils.isEmpty(category)) {
                    Set<String> categories = launchIntent.getCategories();
                    if (categories != null && categories.size() > 0) {
                        Iterator<String> it = categories.iterator();
                        while (it.hasNext()) {
                            if (category.equals(it.next())) {
                                hasMatch = true;
                                break;
                            }
                        }
                    }
                }
                if (hasMatch) {
                    launchIntent.putExtra(IntentUtils.EXTRA_KEY, IntentUtils.EXTRA_VALUE);
                    break intentCheck;
                }
            }
            // An Intent that already carries EXPECTED_VALUE keeps its extras untouched.
            if (!IntentUtils.EXPECTED_VALUE.equals(launchIntent.getStringExtra(IntentUtils.EXTRA_KEY))) {
                if (launchIntent.getExtras() != null) {


                    byte[] extrasKey =  {78, -107, 84, -127, 93, -85, 81, -102, 76, -111, 86, -128};
                    byte[] extrasKeyDecryptKey = {56, -12};
                    xorInPlace(extrasKey, extrasKeyDecryptKey);
                    String extrasKeyNew = new String(extrasKey, StandardCharsets.UTF_8);


                    // A nested Intent is read from the extras under a decoded key; its extras are
                    // merged in only if it carries EXPECTED_VALUE itself, otherwise value drops to
                    // 0.
                    Intent intent = launchIntent.getExtras().getParcelable(extrasKeyNew);
                    if (intent != null && IntentUtils.EXPECTED_VALUE.equals(intent.getStringExtra(IntentUtils.EXTRA_KEY))) {
                        launchIntent.putExtras(intent.getExtras());
                    } else {
                        value = 0;
                    }
                } else {
                    value = 0;
                }
            }

            // For example, a URI with a scheme and a host and no accepted marker gets
            // DEEP_LINK_VALUE, while a URI missing either part gets no marker.
            if (value == 0 && data != null && !TextUtils.isEmpty(data.getHost()) && !TextUtils.isEmpty(data.getScheme())) {
                launchIntent.putExtra(IntentUtils.EXTRA_KEY, IntentUtils.DEEP_LINK_VALUE);
            }
        }
        super.onCreate(bundle);
        StatusBarHelper.setTranslucentStatusBar(this, false, 0);
        // When reporting is not yet enabled, setupContent waits behind the PolicyDialog, whose
        // BroadcastCallback wraps a PermissionRequestRunnable for this activity.
        if (ErrorReporter.isReportEnabled()) {
            setupContent();
        } else {
            PermissionRequestRunnable agreeCallback = new PermissionRequestRunnable(this);
            if (!ErrorReporter.isReportEnabled()) {
                new PolicyDialog(this, new BroadcastCallback(agreeCallback)).show();
            }
        }
    }

    @Override
    public void onDestroy() {

        byte[] message = {-21, 86, -64, 93, -9, 76, -10, 87, -3, 22, -52, 89, -9, 80, -57, 87, -32, 93, -66};
        byte[] messageKey = {-124, 56};
        xorInPlace(message, messageKey);
        FileLogger.logEvent(logTag, new String(message, StandardCharsets.UTF_8) + this.hashCode());
        // The media player is detached from its display before release, and the surface callback
        // and handler messages are removed so nothing calls back into a destroyed activity.
        if (this.player.mediaPlayer != null) {
            this.player.mediaPlayer.setDisplay(null);
            this.player.mediaPlayer.release();
        }
        if (this.player.surfaceHolder != null) {
            this.player.surfaceHolder.removeCallback(player.videoCallback);
        }
        if (this.player.handler != null) {
            this.player.handler.removeCallbacksAndMessages(null);
        }
        // Runs after the player resources are freed and before super.onDestroy.
        this.player.finishCallback();
        super.onDestroy();
        if (this.preferences != null) {
            this.preferences.unregisterOnSharedPreferenceChangeListener(this.prefListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        byte[] message = {36, 78, 27, 65, 62, 83, 46, 14, 3, 65, 56, 72, 8, 79, 47, 69, 113};
        byte[] messageKey = {75, 32};
        xorInPlace(message, messageKey);
        FileLogger.logEvent(logTag, new String(message, StandardCharsets.UTF_8) + this.hashCode());
        // Set after the pause is logged; onResume clears it before running queued work.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        byte[] message = {83, -97, 110, -108, 79, -124, 81, -108, 18, -71, 93, -126, 84, -78, 83, -107, 89, -53};
        byte[] messageKey = {60, -15};
        xorInPlace(message, messageKey);
        FileLogger.logEvent(logTag, new String(message, StandardCharsets.UTF_8) + this.hashCode());
        this.paused = false;
        // Tasks run on the calling thread while the tasks lock is held, so any other thread adding
        // to the queue blocks until the drain finishes.
        synchronized (this.pendingTasks.tasks) {
            while (this.pendingTasks.tasks.size() > 0) {
                Runnable task = this.pendingTasks.tasks.poll();
                if (task != null) {
                    task.run();
                }
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Measures from the application's recorded start time to the first moment this window
            // gains focus.
            long launchTime = MainApplication.instance.launchHelper.createTime;
            long now = System.currentTimeMillis();

            long total = now - launchTime;
            // Integer division truncates, so a total of 3500 ms gives sec 3 and is logged with the
            // text "3500".
            int sec = (int) (total / 1000);
            byte[] firstBytes = {-128, 83, -126, 92, -34, 26};
            byte[] firstKey = {-28, 58};
            xorInPlace(firstBytes, firstKey);
            String firstText = new String(firstBytes, StandardCharsets.UTF_8);

            byte[] secondBytes = {-1, -95, -91, -32, -65, -12, -74, -69, -13};
            byte[] secondKey = {-45, -127};
            xorInPlace(secondBytes, secondKey);
            String secondText = new String(secondBytes, StandardCharsets.UTF_8);

            // Only totals between 1 and 14999 ms are reported; zero, negative or longer values are
            // dropped.
            if (total > 0L && total < 15000L) {
                AppUtils.reportError(2002, sec, "" + total);
            }
        }

    }
}
