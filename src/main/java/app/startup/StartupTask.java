/*
 * Runnable that carries one of two jobs, chosen by the constructor that built it. Type 0 continues
 * startup from an activity: it opens either MainActivity or the email-code screen. For users with
 * a level set it also runs the ActivityFlow interceptors and may schedule a delayed room-state
 * fetch. Type 1 passes six values to the callback held by a JsBridge's host. The seven shared
 * fields are cast differently in each branch, so the constructor used decides which casts succeed.
 */
package app.startup;

import android.app.Activity;
import android.text.TextUtils;

import app.session.UserProfile;
import app.session.UserManager;

import app.main.SplashActivity;
import app.main.MainActivity;

import app.login.EmailCodeActivity;

import chat.call.RoomStateFetcher;
import chat.call.FloatWindowManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Random;

import app.ui8.BottomDialog;
import app.ui8.JsBridge;

import app.util.DeviceChecks;

import app.text.StringUtils2;

import app.util3.HandlerThreads;

import app.home2.HomePageRequester;

import sync.PageDiffer;

public final class StartupTask implements Runnable {

    // 两个分支共用的字段
    public final Object host;
    /**
     * Meaning depends on taskType: extra is the Callback2 or the third string, target is the
     * Activity or the fourth string, and handle is the HomePageRequester or the PageDiffer.
     */
    public final Object extra;
    public final Object target;
    public final String primaryText;
    public final String secondaryText;
    public final int number;
    public final Object handle;

    /**
     * Only the constructors set this, to 0 or 1; any value other than 0 takes the JsBridge branch.
     */
    public final int taskType; // 任务类型标识（区分两个分支）
    @Override
    public final void run() {
        if (taskType == 0) {
            ActivityFlow activityFlow = (ActivityFlow) this.host;
            ActivityFlow.Callback2 listener = (ActivityFlow.Callback2) this.extra;
            Activity activity = (Activity) this.target;
            String primary = this.primaryText;
            String secondary = this.secondaryText;
            int code = this.number;
            HomePageRequester requester = (HomePageRequester) this.handle;

            // A missing flow throws here, before any screen is started.
            Objects.requireNonNull(activityFlow);
            // A supplied listener marks initialisation done; compareAndSet leaves the flag true if
            // it was already set.
            if (listener != null) SplashActivity.initDone.compareAndSet(false, true);
            // If the activity is finishing or destroyed, nothing else happens.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The email-code screen is used only when both texts are non-empty and code is 0.
                // For example, primary "a" with an empty secondary and code 0 still goes to
                // MainActivity.
                if (TextUtils.isEmpty(primary) || TextUtils.isEmpty(secondary) || code != 0) {
                    UserProfile.reportUserAction(UserManager.instance.getCurrentUser(), 1);
                    MainActivity.startWithParams(activity, 1, requester);
                    // When no level is set, the activity is finished right after MainActivity is
                    // started, and neither the interceptors nor the fetch run.
                    if (UserManager.instance.isLevelSet()) {
                        activityFlow.runInterceptors(activity);
                        FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
                        Objects.requireNonNull(floatWindowManager);
                        if (UserManager.instance.isLevelSet()) {
                            String tag = DeviceChecks.TAG;
                            byte[] bs = {};
                            byte[] key = {58, -106};
                            int index = 0;
                            int keyIndex = 0;
                            // 异或解码配置键
                            while (index < 10) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                bs[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String first = new String(bs, charset);
                            byte[] bs2 = {};
                            byte[] key2 = {61, -122};
                            int index2 = 0;
                            int keyIndex2 = 0;
                            while (index2 < 25) {
                                if (keyIndex2 >= 2) {
                                    keyIndex2 = 0;
                                }
                                bs2[index2] ^= key2[keyIndex2];
                                index2++;
                                keyIndex2++;
                            }
                            Charset charset2 = StandardCharsets.UTF_8;
                            // getInt is given 1 as its fallback value; the fetch is scheduled only
                            // when the result is 1 and the user is free.
                            if (StringUtils2.getInt(first, new String(bs2, charset2), 1) == 1 && UserManager.instance.isFree()) {
                                // The class lock makes the null check and the assignment of
                                // pendingTask one step, so only one fetcher is scheduled while an
                                // earlier one is still pending.
                                synchronized (FloatWindowManager.class) {
                                    if (floatWindowManager.pendingTask == null) {
                                        floatWindowManager.pendingTask = new RoomStateFetcher(floatWindowManager);
                                        // nextInt(3) yields 0, 1 or 2, so the delay is 60000,
                                        // 120000 or 180000 ms, that is one to three minutes.
                                        int triggerTime = (new Random().nextInt(3) + 1) * 60 * 1000;
                                        HandlerThreads.getHandler().postDelayed(floatWindowManager.pendingTask, triggerTime);
                                    }
                                }
                            }
                        }
                    } else {
                        activity.finish();
                    }
                } else {
                    // The two texts are passed on to the email-code screen, and the current
                    // activity is then finished.
                    EmailCodeActivity.launch(activity, primary, secondary, 1, true);
                    activity.finish();
                }


            }
        }else {
            JsBridge jsBridge = (JsBridge) this.host;
            int code = this.number;
            String primary = this.primaryText;
            String secondary = this.secondaryText;
            String third = (String) this.extra;
            String fourth = (String) this.target;
            PageDiffer differ = (PageDiffer) this.handle;

            BottomDialog.Callback listener = jsBridge.host.callback;
            // With no callback set on the bridge's host, the six values are dropped without error.
            if (listener != null) listener.onDataReady(code, primary, secondary, third, fourth, differ);
        }
    }


    // 构造函数（给两个分支分别定义）
    public StartupTask(ActivityFlow flow, ActivityFlow.Callback2 listener,
               Activity activity, String primaryText, String secondaryText, int number, HomePageRequester requester) {
        // Sets up the activity-startup branch; the requester is stored in handle and later passed
        // to MainActivity.startWithParams.
        this.taskType = 0;
        this.host = flow;
        this.extra = listener;
        this.target = activity;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.number = number;
        this.handle = requester;
    }


    /**
     * Sets up the bridge branch: third and fourth are stored in extra and target, and the differ
     * in handle.
     */
    public StartupTask(JsBridge jsBridge, int number, String primaryText, String secondaryText,
               String third, String fourth, PageDiffer differ) {
        this.taskType = 1;
        this.host = jsBridge;
        this.number = number;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.extra = third;
        this.target = fourth;
        this.handle = differ;
    }

}
