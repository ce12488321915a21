/*
 * Base activity that the app's screens extend, built on activity.BaseActivity, with shared
 * lifecycle hooks added. It builds launch intents whose boolean extras choose the transition
 * animations run in onCreate and when finishing. onStart registers two broadcast receivers, once
 * per instance, and attaches the live-room and call floating windows to whichever activity is on
 * top; onStop detaches them and onDestroy unregisters the receivers. onDestroy also drops
 * references held by system services through reflection. Throughout, a loading dialog, keyboard
 * helpers, visible-time accounting and a one-time page report on first focus share the instance
 * fields declared below.
 */
package app.live.room;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.savedstate.SavedStateRegistry;

import app.session.UserManager;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import app.core3.AppManager;

import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.util.LocaleUtils;
import app.util.SessionReporter;

import app.res.ResourceProvider;

import app.live.ui3.TaskDispatcher;

import chat.call.ChatCallManager2;

import app.chatcall2.CallFloatWindow;

import app.player.LivePkRoomController;

import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;

import app.live.LiveStreamEngine;

import app.stream.MetricsReporter;

import app.connection.FileLogger;

import app.text.TextBuilder;

import callback2.ActivityCallback;

import app.report.ErrorReportTask;
import app.report.ErrorReporter;

import events.EventDispatcher;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用 Activity 基类, 提供生命周期的回调
 */

public class BaseActivity extends activity.BaseActivity {

    /**
     * Intent extra key for the launch byte, written by createIntentWithFlag and read back by
     * readLaunchFlag; its value is set once in the static initializer.
     */
    public static final String extraLaunchFlag;

    /**
     * Boolean extra key read by shouldAnimateEnter; like the other keys it is fixed at class load.
     */
    public static final String extraAnimateEnter;
    public static final String extraAnimateExit;
    /**
     * Boolean extra key; when it is true, onCreate applies applyTransitionForward as its last
     * transition step.
     */
    public static final String extraFinishOnCreate;
    /**
     * Boolean extra key read by shouldAnimateOpen; when it is true, onCreate uses the ef/dv
     * animation pair.
     */
    public static final String extraAnimateOpen;

    /**
     * The answer comes straight from the UserManager singleton's isLevelSet; nothing is cached
     * here.
     */
    public static boolean isSwitchOneOn() {
        return UserManager.instance.isLevelSet();
    }

    /**
     * The answer comes straight from the UserManager singleton's isValid.
     */
    public static boolean isSwitchTwoOn() {
        return UserManager.instance.isValid();
    }

    /**
     * Event posted on the default EventDispatcher by onConfigurationChanged, and only on screen
     * models that ScreenUtils matches.
     */
    public static final String configChangeKey;
    /**
     * Filled only by readLaunchFlag. This class never calls readLaunchFlag itself, so the value
     * stays 0 until a caller does. It is passed to AppManager.service in onCreate, onDestroy and
     * finalize.
     */
    public byte launchFlag;
    public TaskDispatcher pageHelper;
    /**
     * Created lazily and shared by showLoading and showLoadingWithText, so both reuse one dialog
     * per activity.
     */
    public LoadingDlgManager loadingDialog;
    /**
     * Set at the end of onDestroy; canShowLoading checks it together with the platform's
     * isDestroyed.
     */
    public boolean destroyed = false;
    /**
     * True from ACTION_DOWN until ACTION_UP, ACTION_CANCEL or ACTION_OUTSIDE, as maintained in
     * dispatchTouchEvent.
     */
    public boolean touching = false;
    /**
     * Opt-in flag, false by default. When it is set, a down touch outside every view in
     * touchExemptViews hides the keyboard.
     */
    public boolean dismissOnTouchOutside = false;
    /**
     * 点击时不收起键盘的View列表
     */
    public List<View> touchExemptViews = new ArrayList<>();
    /**
     * Scratch rectangle reused by dispatchTouchEvent for each exempt view, so no Rect is allocated
     * per touch.
     */
    public Rect visibleRect = new Rect();
    /**
     * Handler on the main looper; onDestroy removes all of its pending callbacks and messages.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from onSaveInstanceState until the next onResume; while it is true, onBackPressed skips
     * the default back handling.
     */
    public boolean isSaveInstanceState = false;
    /**
     * Set as the first statement of onDestroy, before super.onDestroy, unlike destroyed, which is
     * set later in that method.
     */
    public boolean destroyedFlag = false;
    /**
     * Milliseconds visible, summed across start/stop cycles. For example, onStart at 1000 and
     * onStop at 4000 add 3000; a second cycle from 9000 to 9500 brings the total to 3500.
     */
    public long visibleDuration;
    /**
     * Despite its name, this is stamped in onStart, not onResume; onStop subtracts it to grow
     * visibleDuration.
     */
    public long resumeStartTime;
    /**
     * Created in onCreate from the class simple name and getPageName; trackPageFocus makes it
     * report at most once.
     */
    public SessionReporter pageTracker;
    public long lastTimestamp;

    static {
        // Static initializer: each public key is produced by passing a byte pair through
        // ChatUtils.decoderB, so all keys are fixed before any instance or static method uses
        // them.
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{};
        XorCodec coder = ChatUtils.decoderB;
        coder.decode(RIGHT, LEFT);
        RIGHT = new byte[]{};
        LEFT = new byte[]{};
        configChangeKey = coder.decode(RIGHT, LEFT);
        coder.decode(new byte[]{}, new byte[]{});
        coder.decode(new byte[]{}, new byte[]{});
        coder.decode(new byte[]{}, new byte[]{});
        coder.decode(new byte[]{}, new byte[]{});
        coder.decode(new byte[]{}, new byte[]{});
        coder.decode(new byte[]{}, new byte[]{});
        RIGHT = new byte[]{};
        LEFT = new byte[]{};
        extraLaunchFlag = coder.decode(RIGHT, LEFT);
        RIGHT = new byte[]{};
        LEFT = new byte[]{};
        extraAnimateEnter = coder.decode(RIGHT, LEFT);
        RIGHT = new byte[]{};
        LEFT = new byte[]{};
        extraAnimateExit = coder.decode(RIGHT, LEFT);
        RIGHT = new byte[]{};
        LEFT = new byte[]{};
        extraFinishOnCreate = coder.decode(RIGHT, LEFT);
        RIGHT = new byte[]{};
        LEFT = new byte[]{};
        extraAnimateOpen = coder.decode(RIGHT, LEFT);
    }

    /**
     * Same as createIntentWithFlag with a launch byte of 0.
     */
    public static final Intent createIntent(Context context, Class<? extends BaseActivity> cls) {
        return createIntentWithFlag(context, cls, (byte) 0);
    }

    /**
     * A context that is not an Activity, such as the application, has no task of its own, so
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it. The launch byte always
     * goes in under extraLaunchFlag.
     */
    public static final Intent createIntentWithFlag(Context context, Class<? extends BaseActivity> cls, byte launchFlag) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(extraLaunchFlag, launchFlag);
        return intent;
    }

    /**
     * Picks the enter/exit animation pair mirrored for layout direction: RTL uses dz/dv and LTR
     * uses du/ea. applyTransitionBack swaps the two pairs, so forward in one direction looks like
     * back in the other.
     */
    public void applyTransitionForward() {
        if (LocaleUtils.isRtlLayout()) {
            overridePendingTransition(R.anim.dz, R.anim.dv);
        } else {
            overridePendingTransition(R.anim.du, R.anim.ea);
        }
    }

    /**
     * Mirror of applyTransitionForward: RTL uses du/ea and LTR uses dz/dv.
     */
    public void applyTransitionBack() {
        if (LocaleUtils.isRtlLayout()) {
            overridePendingTransition(R.anim.du, R.anim.ea);
        } else {
            overridePendingTransition(R.anim.dz, R.anim.dv);
        }
    }

    /**
     * Returns false only when there is no intent, leaving launchFlag untouched. Otherwise it
     * stores the extra, falling back to 0 when it is absent.
     */
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        launchFlag = intent.getByteExtra(extraLaunchFlag, (byte) 0);
        return true;
    }

    /**
     * Refuses once the activity is destroyed. The default text resource is reapplied on each call,
     * and showDialog runs only when the dialog is hidden, so repeated calls do not stack dialogs.
     */
    public boolean showLoading() {
        if (!canShowLoading()) {
            return false;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDlgManager(this);
        }
        loadingDialog.setLoadingText(R.string.hdt);
        if (!loadingDialog.isShowing()) {
            loadingDialog.showDialog();
        }
        return true;
    }

    /**
     * Null or empty text returns false without creating the dialog. Unlike showLoading, this path
     * does not consult canShowLoading.
     */
    public boolean showLoadingWithText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDlgManager(this);
        }
        LoadingDlgManager loadingDialog = this.loadingDialog;
        // The text is stored on the manager whether or not the dialog is visible.
        loadingDialog.loadingText = text;
        // 仅在显示时直接更新标题
        if (loadingDialog.tvTitle != null && loadingDialog.isShowing()) {
            loadingDialog.tvTitle.setText(text);
        }
        // An already visible dialog keeps its state and the call reports success without showing
        // it again.
        if (this.loadingDialog.isShowing()) {
            return true;
        }
        this.loadingDialog.showDialog();
        return true;
    }

    /**
     * With a null view, only the window's soft-input mode is set to visible, and the call returns
     * true without contacting the input service.
     */
    public final boolean showKeyboard(View editv) {
        if (editv == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return true;
        }
        // 按密钥循环异或解码
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{61, -69};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        // The service name comes from the decoded bytes and the result is cast to
        // InputMethodManager; a null lookup returns false.
        String serviceName = new String(RIGHT, StandardCharsets.UTF_8);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(serviceName);
        if (imm == null) {
            return false;
        }
        // The view takes focus before showSoftInput, because the input method is shown for the
        // focused view. The return value is whatever showSoftInput reports.
        editv.requestFocus();
        return imm.showSoftInput(editv, 0);
    }

    /**
     * Returns true only when it actually dismissed a visible dialog; false covers both a dialog
     * that was never created and one already hidden.
     */
    public boolean dismissLoading() {
        if (loadingDialog == null) {
            return false;
        }
        if (!loadingDialog.isShowing()) {
            return false;
        }
        loadingDialog.dismiss();
        return true;
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Uses the application from AppManager rather than this activity as the toast's context.
     */
    public final void showToast(int resId) {
        ToastUtils.showToast(AppManager.application, resId, Toast.LENGTH_SHORT);
    }

    public final void showToastText(CharSequence text) {
        ToastUtils.showToastText(AppManager.application, text, Toast.LENGTH_SHORT);
    }

    /**
     * 是否应该启动入场动画, 字段 {@link #extraAnimateEnter} 从 Intent 读取, 默认为 true
     */
    public boolean shouldAnimateEnter() {
        if (getIntent() == null) {
            return true;
        }
        return getIntent().getBooleanExtra(extraAnimateEnter, true);
    }

    /**
     * 是否应该启动退场动画, 字段 {@link #extraAnimateExit} 从 Intent 读取, 默认为 false
     */
    public boolean shouldAnimateExit() {
        if (getIntent() == null) {
            return false;
        }
        return getIntent().getBooleanExtra(extraAnimateExit, false);
    }

    /**
     * Defaults to false when the intent or the extra is missing.
     */
    public boolean shouldAnimateOpen() {
        if (getIntent() == null) {
            return false;
        }
        return getIntent().getBooleanExtra(extraAnimateOpen, false);
    }

    /**
     * Override hook, true by default. onStart combines it with isTopActivity to decide between
     * attaching the floating windows and muting the players.
     */
    public boolean shouldTrackPage() {
        return true;
    }

    /**
     * Override hook passed to the SessionReporter built in onCreate; empty by default.
     */
    public String getPageName() {
        return "";
    }

    /**
     * A finishing activity returns false silently. No network returns false and shows the
     * R.string.fxv toast. Only a live activity with network returns true.
     */
    public final boolean checkNetwork() {
        if (isFinishing()) {
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            showToastText(ResourceProvider.getInstance().getString(R.string.fxv));
            return false;
        }
        return true;
    }

    /**
     * Reads a declared String field, by reflection, from a freshly constructed FragmentActivity;
     * the field name comes from the decoded bytes. A missing or inaccessible field prints the
     * stack trace and yields an empty string, which makes onSaveInstanceState skip its key
     * removal.
     */
    public String getSavedStateKey() {
        try {
            FragmentActivity activity = new FragmentActivity();
            byte[] RIGHT = new byte[]{};
            byte[] LEFT = new byte[]{-116, 93};
            for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
                if (j >= LEFT.length) {
                    j = 0;
                }
                RIGHT[i] ^= LEFT[j];
            }
            Class activityClass = FragmentActivity.class;
            String key = new String(RIGHT, StandardCharsets.UTF_8);
            Field field = activityClass.getDeclaredField(key);
            field.setAccessible(true);
            return (String) field.get(activity);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * Duplicates, judged by equals, are ignored. Views stay referenced until onDestroy clears the
     * list.
     */
    public void addTouchExemptView(View view) {
        if (!touchExemptViews.contains(view)) {
            touchExemptViews.add(view);
        }
    }

    /**
     * Every focus change is forwarded so the page report can fire on the first gain of focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        trackPageFocus(hasFocus);
    }

    /**
     * Reports only on a focus gain, while the tracker is neither sending nor already reported.
     * reported is set before reportSession, so later focus changes, including refocus after a
     * dialog closes, skip it; stopTime records the moment focus arrived.
     */
    public void trackPageFocus(boolean hasFocus) {
        SessionReporter pageTracker = this.pageTracker;
        if (pageTracker != null && (hasFocus && !pageTracker.sending) && !pageTracker.reported) {
            pageTracker.reported = true;
            pageTracker.stopTime = System.currentTimeMillis();
            byte[] RIGHT = new byte[]{};
            byte[] LEFT = new byte[]{34, -77};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                RIGHT[i] ^= LEFT[j];
            }
            new String(RIGHT, StandardCharsets.UTF_8);
            RIGHT = new byte[]{};
            LEFT = new byte[]{-73, 52};
            for (int i = 0, j = 0; i < 18; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                RIGHT[i] ^= LEFT[j];
            }
            new String(RIGHT, StandardCharsets.UTF_8);
            pageTracker.reportSession();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Activity 进入调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((ActivityCallback) getApplication()).onActivityAction(this, 2);
        // The tracker is built before super.onCreate, so getPageName overrides must not depend on
        // state that subclasses set up later in onCreate.
        pageTracker = new SessionReporter(getClass().getSimpleName(), getPageName(), true);
        // Transitions are set before super.onCreate in this order: enter, exit, open,
        // finish-on-create. A later overridePendingTransition call replaces the earlier pair, so
        // the last matching check wins. With default extras only the enter check passes, giving
        // applyTransitionBack.
        if (shouldAnimateEnter()) {
            applyTransitionBack();
        }
        if (shouldAnimateExit()) {
            applyTransitionForward();
        }
        if (shouldAnimateOpen()) {
            overridePendingTransition(R.anim.ef, R.anim.dv);
        }
        if ((getIntent() != null && getIntent().getBooleanExtra(extraFinishOnCreate, false))) {
            applyTransitionForward();
        }
        super.onCreate(savedInstanceState);
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{-83, 41};
        for (int i = 0, j = 0; i < 8; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
        // Runs after super.onCreate and receives launchFlag, which is still 0 unless
        // readLaunchFlag ran before this point.
        AppManager.service.showRewardVideo(this, launchFlag);

        try  {
            // Autofill exclusion exists only from API 26 (O), hence the guard; any exception from
            // it is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        } catch (Exception ex) {

        }

        AtomicBoolean pendingWrites = ErrorReporter.pendingWrites;
        // Each activity creation queues one ErrorReportTask on the primary handler thread.
        HandlerThreads.postPrimary(new ErrorReportTask());
    }

    /**
     * 页面显示到最前面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onSaveInstanceState, so back presses after returning to the
        // foreground get default handling again.
        isSaveInstanceState = false;
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{2, 118};
        for (int i = 0, j = 0; i < 8; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
    }

    /**
     * 页面开始显示
     */
    @Override
    public void onStart() {
        super.onStart();
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{49, 30};
        for (int i = 0, j = 0; i < 7; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
        // The start time is stamped here and consumed in onStop for visibleDuration.
        resumeStartTime = System.currentTimeMillis();

        // The AppManager service is told about the start, then asked to dismiss, with this
        // activity as the argument both times.
        AppManager.service.onActivityStart(this);
        AppManager.service.dismiss(this);
        RIGHT = new byte[]{};
        LEFT = new byte[]{2, -47};
        for (int i = 0, j = 0; i < 40; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        new String(RIGHT, StandardCharsets.UTF_8);

        // Registers once per instance. The flag is set even when registration threw, so later
        // onStart calls do not retry. On API 33 and above the receiver is registered as not
        // exported, so only broadcasts from this app reach it.
        if (!exitReceiverRegistered) {
            try {
                byte[] actionData = new byte[]{};
                byte[] actionKey = new byte[]{-109, 119};
                for (int i = 0, j = 0; i < 42; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    actionData[i] ^= actionKey[j];
                }
                String action = new String(actionData, StandardCharsets.UTF_8);
                IntentFilter intentfilter = new IntentFilter(action);
                if (Build.VERSION.SDK_INT >= 33)
                    registerReceiver(exitReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
                else
                    registerReceiver(exitReceiver, intentfilter);
            } catch (Exception e) {
            }
            exitReceiverRegistered = true;
        }
        // Same once-per-instance rule for the event receiver, which listens for three decoded
        // actions. Unlike the exit receiver, it is registered without an export flag on every API
        // level.
        if (!eventReceiverRegistered) {
            try {
                eventReceiver = new EventReceiver();
                IntentFilter intentFilter = new IntentFilter();
                byte[] actionData = new byte[]{};
                byte[] actionKey = new byte[]{67, -104};
                XorCodec coder = ChatUtils.decoderB;
                intentFilter.addAction(coder.decode(actionData, actionKey));
                intentFilter.addAction(coder.decode(new byte[]{}, new byte[]{}));
                intentFilter.addAction(coder.decode(new byte[]{}, new byte[]{}));
                registerReceiver(eventReceiver, intentFilter);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            eventReceiverRegistered = true;
        }
        // Only the top activity that allows tracking becomes the current owner of the floating
        // windows, and live players are unmuted. Any other activity mutes them instead, provided
        // the stream engine is working.
        if (AppManager.service.isTopActivity(this) && shouldTrackPage()) {
            LivePkRoomController roomHelp = LivePkRoomController.getInstance();
            byte[] roomTag = new byte[]{};
            byte[] roomKey = new byte[]{41, 21};
            for (int i = 0, j = 0; i < 8; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                roomTag[i] ^= roomKey[j];
            }
            roomHelp.logEvent(new String(roomTag, StandardCharsets.UTF_8) + this);
            // A WeakReference lets the controller find the current activity without keeping it
            // alive after it finishes.
            roomHelp.activityRef = new WeakReference<>(this);
            FloatingCallback floatingWindow = roomHelp.floatingWindow;
            if (floatingWindow != null) {
                ((FloatingMagnetManager) floatingWindow).attach(this);
            }
            ChatCallManager2 chatCallManager2 = ChatCallManager2.getInstance();
            // The call window is created on demand here and in onStop, so both paths can rely on
            // it being non-null.
            if (chatCallManager2.callWindow == null) {
                chatCallManager2.callWindow = new CallFloatWindow();
            }
            CallFloatWindow callWindow = chatCallManager2.callWindow;
            byte[] callTag = new byte[]{};
            byte[] callKey = new byte[]{-102, 18};
            for (int i = 0, j = 0; i < 8; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                callTag[i] ^= callKey[j];
            }
            callWindow.decodeMessage(new String(callTag, StandardCharsets.UTF_8) + this);
            callWindow.activityRef = new WeakReference<>(this);
            FloatingCallback callSession = callWindow.callSession;
            if (callSession != null) {
                ((FloatingMagnetManager) callSession).attach(this);
            }
            LivePkRoomController roomController = LivePkRoomController.getInstance();
            LiveStreamEngine liveSdk = roomController.liveSdk;
            // Unmuting happens only when the stream engine exists and reports that it is working.
            if (liveSdk != null && liveSdk.isWorking()) {
                roomController.liveSdk.setAllPlayerMute(false);
            }
        } else {
            LivePkRoomController roomController = LivePkRoomController.getInstance();
            LiveStreamEngine liveSdk = roomController.liveSdk;
            if (liveSdk != null && liveSdk.isWorking()) {
                roomController.liveSdk.setAllPlayerMute(true);
            }
        }
    }

    /**
     * Triggered by the event receiver's first action. Every registered activity receives the
     * broadcast, but only the top one posts the MetricsReporter flush, so one flush is queued per
     * broadcast.
     */
    public void handleResumeAction() {
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{-128, 117};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
        if (AppManager.service.getTopActivity() == this) {
            HandlerThreads.postSecondary(new Runnable() {
                @Override
                public void run() {
                    MetricsReporter.flushRecords();
                }
            });
        }
    }

    /**
     * Called from ExitReceiver on its first matching value. The flush is posted to the secondary
     * handler thread only when this is the top activity.
     */
    public void handleLogout() {
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{79, -27};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
        RIGHT = new byte[]{};
        LEFT = new byte[]{97, -55};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        new String(RIGHT, StandardCharsets.UTF_8);
        if (AppManager.service.getTopActivity() == this) {
            HandlerThreads.postSecondary(new Runnable() {
                @Override
                public void run() {
                    MetricsReporter.flushRecords();
                }
            });
        }
    }

    /**
     * Called from ExitReceiver on its second matching value; like handleLogout, it flushes metrics
     * only from the top activity.
     */
    public void handleAccountSwitch() {
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{46, 69};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
        if (AppManager.service.getTopActivity() == this) {
            HandlerThreads.postSecondary(new Runnable() {
                @Override
                public void run() {
                    MetricsReporter.flushRecords();
                }
            });
        }
    }

    /**
     * finish comes first, then the forward transition. When the exit extra is set,
     * applyTransitionBack replaces that pair.
     */
    public final void finishWithTransition() {
        finish();
        applyTransitionForward();

        if (shouldAnimateExit()) {
            applyTransitionBack();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 页面不可见时
     */
    @Override
    public void onStop() {
        super.onStop();
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{-4, 35};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
        // Adds the time since onStart. For example, a start at 2000 and a stop at 2600 add 600 ms.
        visibleDuration += System.currentTimeMillis() - resumeStartTime;
        AppManager.service.closeDialog(this);
        LivePkRoomController roomController = LivePkRoomController.getInstance();
        byte[] roomTag = new byte[]{};
        byte[] roomKey = new byte[]{-22, -68};
        for (int i = 0, j = 0; i < 8; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            roomTag[i] ^= roomKey[j];
        }
        roomController.logEvent(new String(roomTag, StandardCharsets.UTF_8) + this);
        // References are cleared only if they still point here. When activities switch, the new
        // one's onStart runs before the old one's onStop, so an unconditional clear would drop the
        // newcomer.
        if (roomController.activityRef != null && this.equals(roomController.activityRef.get())) {
            roomController.activityRef.clear();
        }
        FloatingCallback floatingWindow = roomController.floatingWindow;
        if (floatingWindow != null) {
            ((FloatingMagnetManager) floatingWindow).detach(this);
        }
        ChatCallManager2 chatCallManager2 = ChatCallManager2.getInstance();
        // Creates the call window if it is absent, mirroring onStart, so the identity check below
        // never sees a null window.
        if (chatCallManager2.callWindow == null) {
            chatCallManager2.callWindow = new CallFloatWindow();
        }
        CallFloatWindow callWindow = chatCallManager2.callWindow;
        byte[] callTag = new byte[]{};
        byte[] callKey = new byte[]{-58, 19};
        for (int i = 0, j = 0; i < 8; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            callTag[i] ^= callKey[j];
        }
        callWindow.decodeMessage(new String(callTag, StandardCharsets.UTF_8) + this);
        if (callWindow.activityRef != null && this.equals(callWindow.activityRef.get())) {
            callWindow.activityRef.clear();
        }
        FloatingCallback callSession = callWindow.callSession;
        if (callSession != null) {
            ((FloatingMagnetManager) callSession).detach(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The flag is raised right after the platform saves state, so onBackPressed knows state
        // has been saved.
        isSaveInstanceState = true;
        String key = getSavedStateKey();
        // Removes the entry named by getSavedStateKey both from a nested bundle and from the top
        // level, so it is not restored. The nested bundle is found under the value of a static
        // SavedStateRegistry field, so the argument to get is ignored. A reflection failure is
        // printed, and the top-level removal still runs.
        if (!TextUtils.isEmpty(key)) {
            try {
                byte[] RIGHT = new byte[]{};
                byte[] LEFT = new byte[]{15, 105};
                for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
                    if (j >= LEFT.length) {
                        j = 0;
                    }
                    RIGHT[i] ^= LEFT[j];
                }
                Class savedStateClass = SavedStateRegistry.class;
                String key1 = new String(RIGHT, StandardCharsets.UTF_8);
                Field field = savedStateClass.getDeclaredField(key1);
                field.setAccessible(true);
                Bundle bundle1 = bundle.getBundle((String) field.get(SavedStateRegistry.class));
                if (bundle1 != null) {
                    bundle1.remove(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.remove(key);
        }
    }

    @Override
    public void onDestroy() {
        // Raised before super.onDestroy, so code reached during the platform teardown can already
        // see it.
        destroyedFlag = true;
        super.onDestroy();
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{-86, -13};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
        AppManager.service.openSetting(this, launchFlag);
        destroyed = true;

        // Both receivers are unregistered; each call is a no-op if its flag is already false.
        unregisterExitReceiver();
        unregisterEventReceiver();

        byte[] serviceData = new byte[]{};
        byte[] serviceKey = new byte[]{-103, 60};
        for (int i = 0, j = 0; i < 12; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            serviceData[i] ^= serviceKey[j];
        }
        // Looks up a system service by decoded name and invokes a method on it, found by decoded
        // name, with the window's token. Every Throwable is swallowed, so a missing service or
        // method leaves destruction unaffected.
        Object rpcService = getSystemService(new String(serviceData, StandardCharsets.UTF_8));
        IBinder windowToken = getWindow().getDecorView().getWindowToken();
        // Pairing each value with its declared type lets getDeclaredMethod match the exact
        // signature even when the token is null.
        MethodArg rpcArgs = new MethodArg(windowToken, IBinder.class);
        byte[] methodData = new byte[]{};
        byte[] methodKey = new byte[]{-63, 61};
        for (int i = 0, j = 0; i < 15; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            methodData[i] ^= methodKey[j];
        }
        String actionName = new String(methodData, StandardCharsets.UTF_8);
        MethodArg[] methodArgs = {rpcArgs};
        // 通过反射以窗口 token 调用该系统服务的方法
        if (rpcService != null) {
            try {
                final Class[] parameterTypes = new Class[methodArgs.length];
                final Object[] args = new Object[methodArgs.length];
                for(int i = 0, n = methodArgs.length; i < n; i++){
                    MethodArg argInfo = methodArgs[i];
                    parameterTypes[i] = argInfo.type;
                    args[i] = argInfo.value;
                }
                // getDeclaredMethod looks only at methods declared on the service's runtime class,
                // not inherited ones.
                Method method = rpcService.getClass().getDeclaredMethod(actionName, parameterTypes);
                method.setAccessible(true);
                method.invoke(rpcService, args);
            } catch (Throwable ignored) { }
        }

        byte[] imeData = new byte[]{};
        byte[] imeKey = new byte[]{-49, 77};
        for (int i = 0, j = 0; i < 12; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            imeData[i] ^= imeKey[j];
        }
        InputMethodManager im = (InputMethodManager)
                getSystemService(new String(imeData, StandardCharsets.UTF_8));
        // Clears a decoded field of the input method manager, but only while it holds a View.
        // Unlike releaseInputViews, the view's context is not checked, and any reflective failure
        // is ignored.
        if (im != null) {
            byte[] fieldData = new byte[]{};
            byte[] fieldKey = new byte[]{59, 48};
            for (int i = 0, j = 0; i < 12; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                fieldData[i] ^= fieldKey[j];
            }
            String viewName = new String(fieldData, StandardCharsets.UTF_8);
            try {
                Field innerIm = im.getClass().getDeclaredField(viewName);
                if (!innerIm.isAccessible()) {
                    innerIm.setAccessible(true);
                }
                Object innerImObj = innerIm.get(im);
                if (innerImObj != null && innerImObj instanceof View) {
                    innerIm.set(im, null); //置空，断开对 View 的引用
                }
            } catch (Throwable th) {
            }
        }
        // Drops exempt views and queued main-thread work, so nothing posted through mainHandler
        // runs after destruction.
        touchExemptViews.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs when the garbage collector finalizes this instance, on the finalizer thread rather than
     * the main thread, and passes launchFlag to AppManager.service.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        AppManager.service.openRank(this, launchFlag);
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{-72, -53};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{-21, -31};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
    }

    @Override
    public void onPause() {
        super.onPause();
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{86, -14};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{61, 108};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        logTrace(new String(RIGHT, StandardCharsets.UTF_8));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * While state is saved, the default back handling is skipped. finishWithTransition runs in
     * both branches, so the activity finishes either way.
     */
    @Override
    public void onBackPressed() {
        if (!isSaveInstanceState) {
            super.onBackPressed();
        }

        finishWithTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Idempotent through exitReceiverRegistered; an exception from unregisterReceiver is ignored
     * and the flag is still cleared.
     */
    public final void unregisterExitReceiver() {
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{-45, 8};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        new String(RIGHT, StandardCharsets.UTF_8);
        if (exitReceiverRegistered) {
            try {
                unregisterReceiver(exitReceiver);
            } catch (Exception e) {
            }
            exitReceiverRegistered = false;
        }
    }

    /**
     * Guards registration and unregistration of exitReceiver, so each happens at most once per
     * cycle.
     */
    public boolean exitReceiverRegistered = false;
    /**
     * One receiver per activity instance, created with the field and reused across onStart
     * registrations.
     */
    public final BroadcastReceiver exitReceiver = new ExitReceiver();

    /**
     * Inner receiver that calls back into the enclosing activity.
     */
    public class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            byte[] RIGHT = new byte[]{};
            byte[] LEFT = new byte[]{};
            XorCodec coder = ChatUtils.decoderB;
            // The string extra is compared with two decoded values, with the constant on the left
            // of equals, so a missing extra simply matches neither. A match handles logout or
            // account switch and then unregisters both receivers, so later broadcasts are ignored.
            String stringExtra = intent.getStringExtra(coder.decode(RIGHT, LEFT));
            if (coder.decode(new byte[]{}, new byte[]{}).equals(stringExtra)) {
                handleLogout();
                unregisterExitReceiver();
                unregisterEventReceiver();
                return;
            }
            if (coder.decode(new byte[]{}, new byte[]{}).equals(stringExtra)) {
                handleAccountSwitch();
                unregisterExitReceiver();
                unregisterEventReceiver();
            }
        }
    }

    public boolean eventReceiverRegistered = false;
    public EventReceiver eventReceiver;

    /**
     * Inner receiver for three decoded actions. The first action calls handleResumeAction and the
     * second calls onExtraEvent; the third matches but does nothing.
     */
    public class EventReceiver extends BroadcastReceiver {
        public String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The latest action is kept in the field until the next broadcast arrives.
            action = intent.getAction();
            byte[] RIGHT = new byte[]{};
            byte[] LEFT = new byte[]{};
            XorCodec coder = ChatUtils.decoderB;
            if (coder.decode(RIGHT, LEFT).equals(action)) {
                handleResumeAction();
                return;
            }
            if (coder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                onExtraEvent();
                return;
            }
            if (coder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            }
        }
    }

    /**
     * Clears the flag even when unregistering threw, so a failed attempt is not retried. The null
     * check covers a registration that threw before the receiver was assigned.
     */
    public final void unregisterEventReceiver() {
        if (eventReceiverRegistered) {
            try {
                if (eventReceiver != null) {
                    unregisterReceiver(eventReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            eventReceiverRegistered = false;
        }
    }

    /**
     * Empty by default; subclasses override it to react to the event receiver's second action.
     */
    public void onExtraEvent() {
    }

    /**
     * Builds the line from a decoded prefix, System.identityHashCode, which tells apart instances
     * of the same class, the canonical class name and the message. TextBuilder inserts the decoded
     * separators, and FileLogger writes the line under a decoded tag. getCanonicalName returns
     * null for anonymous classes.
     */
    public void logTrace(String message) {
        String canonicalName = getClass().getCanonicalName();
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{};
        XorCodec coder = ChatUtils.decoderB;
        String tag = coder.decode(RIGHT, LEFT);
        StringBuilder builder = new StringBuilder();
        builder.append(coder.decode(new byte[]{}, new byte[]{}));
        builder.append(System.identityHashCode(this));
        TextBuilder.appendDecoded(coder, new byte[]{20}, new byte[]{}, builder, canonicalName);
        FileLogger.logEvent(tag, TextBuilder.appendDecodedAndBuild(coder, new byte[]{-128, -30}, new byte[]{-87, -62}, builder, message));
    }

    /**
     * Value and declared parameter type for one reflective call, kept separate so that a null
     * value still resolves the method signature.
     */
    public static final class MethodArg{
        public final Object value;
        public final Class type;
        public MethodArg(Object value, Class type){
            super();
            this.value = value;
            this.type = type;
        }
    }

    /**
     * On a down touch with dismissOnTouchOutside set, the raw touch point is tested against each
     * exempt view's global visible rectangle. For example, a touch at (100,200) inside
     * (0,150)-(300,250) keeps the keyboard open. The event always continues to super, so views
     * receive it either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    touching = false;
                    break;

            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN && dismissOnTouchOutside) {
                int intX = (int) ev.getRawX();
                int intY = (int) ev.getRawY();
                boolean notContain = true;
                for (int i = 0; i < touchExemptViews.size(); i++) {
                    View v = touchExemptViews.get(i);
                    v.getGlobalVisibleRect(visibleRect);
                    if (visibleRect.contains(intX, intY)) {
                        notContain = false;
                    }
                }
                if (notContain) {
                    hideKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false when no view has focus or the input service lookup is null. Otherwise it
     * returns what hideSoftInputFromWindow reports for the focused view's window.
     */
    public final boolean hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            return false;
        }
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{33, -32};
        for (int i = 0, j = 0; i < RIGHT.length; i++, j++) {
            if (j >= LEFT.length) {
                j = 0;
            }
            RIGHT[i] ^= LEFT[j];
        }
        String serviceName = new String(RIGHT, StandardCharsets.UTF_8);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(serviceName);
        if (imm == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Checks both flags: destroyed is set late in onDestroy, while the platform's isDestroyed
     * becomes true once super.onDestroy has run.
     */
    public boolean canShowLoading() {
        return !destroyed && !isDestroyed();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int length = permissions.length;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The event is posted only on the two screen models that ScreenUtils matches; on other
        // devices a configuration change posts nothing.
        if (ScreenUtils.matchesModelFirst() || ScreenUtils.matchesModelSecond()) {
            EventDispatcher.getDefault().post(configChangeKey);
        }
    }

    /**
     * 清除输入法管理器中仍指向给定 Context 的 View 引用
     */
    public void releaseInputViews(Context destCtx){
        // The input method manager is looked up through destCtx, and two decoded field names are
        // checked in turn. A field holding a View from destCtx is set to null. A View from any
        // other context ends the method at once, so remaining names are not checked. An exception
        // on one name is printed and the loop moves on.
        byte[] RIGHT = new byte[]{};
        byte[] LEFT = new byte[]{};
        XorCodec coder = ChatUtils.decoderB;
        InputMethodManager imm = (InputMethodManager)
                destCtx.getSystemService(coder.decode(RIGHT, LEFT));
        if(imm == null) {
            return ;
        }

        String[] viewNames = new String[2];
        byte[] RIGHT1 = new byte[]{};
        byte[] LEFT1 = new byte[]{};
        viewNames[0] = coder.decode(RIGHT1, LEFT1);
        viewNames[1] = coder.decode(new byte[]{}, new byte[]{});

        for(String viewName : viewNames){
            try{
                final Field innerIm = imm.getClass().getDeclaredField(viewName);
                if(innerIm != null){
                    if(!innerIm.isAccessible()){
                        innerIm.setAccessible(true);
                    }
                    final Object innerImObj = innerIm.get(imm);
                    if(innerImObj != null && innerImObj instanceof View){
                        if(((View)innerImObj).getContext() != destCtx){
                            return ;
                        }
                        innerIm.set(imm, null);//置空，断开对 View 的引用
                    }
                }
            }catch(Throwable th){
                th.printStackTrace();
            }
        }
    }
}
