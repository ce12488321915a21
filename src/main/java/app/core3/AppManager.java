/*
 * Holds the app's shared static state and small helpers: the Application, the list of live
 * activities, the AppService implementation that callers use for UI, account and session work,
 * playback position and duration, and a share helper. Start-up code has to assign application,
 * service, session and player before the accessors that read them, because several of those
 * accessors use the fields without a null check. ActivityRegistry, once registered as the
 * Application's lifecycle callback, keeps activities current. It also tells its ItemListeners of
 * each activity created and destroyed, and of the first start and last stop. getInstance and
 * INSTANCE give one shared AppManager object, though nearly all of its state lives in static
 * fields.
 */
package app.core3;

import app.crypto.XorCodec;
import app.download2.VideoInfoListener;
import app.image.callback.BitmapLoadListener;
import app.image.callback.ImageLoadTask;
import app.listener6.ItemListener;
import app.main.MainActivity;
import app.session.UserManager;
import app.media2.ResultCallback;
import app.text.StringUtils2;
import app.util.AppUtils;
import app.util3.AppListener;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.util3.Tracker;
import app.webview.PageEvents;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import chat.service.ChatCallProvider;

import com.beldetia.common.captcha.CaptchaInfo;
import com.beldetia.common.chatmanager.ChatCustomerServiceType;
import com.beldetia.common.listener.QRCardUserFaceLoadLis;
import com.app.immsg.msg.ActiveDialogLetterMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

import scanner.QrScanner;
import controller.RoomController;
import presenter.RoomPresenter;
import app.network7.WebRequestHandler;
import app.util3.LogSink;

public class AppManager {
    /**
     * Live activities in creation order; stays null until ActivityRegistry sees the first
     * onActivityCreated, then gains each created activity and loses each destroyed one under the
     * registry's lock.
     */
    public static List<Activity> activities;
    /**
     * Read by getAppContext without a null check and by init with one, so start-up must set it
     * before getAppContext is used.
     */
    public static Application application;

    /**
     * Implementation behind AppService; isSessionValid and isForeground call it directly, so it
     * must be set before either of them runs.
     */
    public static AppService service;
    /**
     * Created once with the class; it receives lifecycle events only after being registered with
     * the Application as its ActivityLifecycleCallbacks.
     */
    public static final ActivityRegistry registry = new ActivityRegistry();

    // Obfuscated string constants, decoded and discarded.
    static {
        byte[] first = {};
        byte[] firstKey = {-64, -35};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondKey = {48, -46};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        new String(second, StandardCharsets.UTF_8);
    }

    public static final XorCodec resourceCodec = new XorCodec();

    public static int count = 0;
    /**
     * Playback position and, below, duration; getPosition and getDuration return them as int, and
     * only while player is non-null.
     */
    public static long position;
    public static long duration;
    public static long hostType;

    public static String tag = "";
    /**
     * Only ever tested for null here: isSessionValid treats a null session as no session, whatever
     * the service reports.
     */
    public static AppSession session;

    /**
     * Packs the three values into a StatsReportTask and hands it to HandlerThreads.postSecondary,
     * so the reporting work lives in that task rather than in this call.
     */
    public static void postEvent(int type, int action, String extra) {
        HandlerThreads.postSecondary(new StatsReportTask(type, action, extra));
    }

    public static String getConstant() {
        byte[] value = {};
        byte[] key = {3, -76};
        // Each pass XORs one byte with key[k]; k goes back to 0 when it reaches the key length, so
        // a two-byte key alternates over the bytes, and the result is then read as UTF-8.
        for (int i = 0, k = 0; i < value.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            value[i] ^= key[k];
        }
        return new String(value, StandardCharsets.UTF_8);
    }

    /**
     * Returns true while player is null, without running the comparison; otherwise the answer
     * depends only on the two strings built below.
     */
    public static boolean isCheckPassed() {
        boolean result = true;
        if (Objects.nonNull(player)) {
            byte[] first = {};
            byte[] firstKey = {113, 71};
            for (int i = 0, k = 0; i < 17; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                first[i] ^= firstKey[k];
            }
            String firstValue = new String(first, StandardCharsets.UTF_8);
            byte[] second = {};
            byte[] secondKey = {-128, 36};
            for (int i = 0, k = 0; i < 20; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                second[i] ^= secondKey[k];
            }
            // Any non-zero result from StringUtils2.compare, in either direction, fails the check.
            if (StringUtils2.compare(firstValue, new String(second, StandardCharsets.UTF_8), 0) != 0) {
                result = false;
            }
        }
        return result;
    }

    public static Application getApplication() {
        return application;
    }

    // Makes sure the screen metrics are loaded before they are read.
    public static void init() {
        // Loads the metrics only if they are still missing and application is already set; a call
        // made too early changes nothing and can simply be repeated later.
        if (ScreenUtils.displayMetrics == null && application != null) {
            ScreenUtils.displayMetrics = application.getResources().getDisplayMetrics();
        }
    }

    /**
     * Throws NullPointerException if application has not been assigned yet.
     */
    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static boolean ready = false;

    private static AppManager instance;

    /** The one app-wide manager; its state is static, so every caller shares this object. */
    public static synchronized AppManager getInstance() {
        // Creating the object lazily inside the synchronized method means concurrent first calls
        // still produce one object.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Assigned during class initialisation through getInstance, after instance is declared, so
     * INSTANCE and every later getInstance call return the same object.
     */
    public static final AppManager INSTANCE = getInstance();

    /** Whether the signed-in user is an anchor. */
    public boolean isAnchor() {
        // Chains through UserManager without null checks, so it needs a signed-in current user.
        return UserManager.instance.getCurrentUser().isAnchor();
    }

    public static AppService getService() {
        return service;
    }

    public static boolean isSessionValid() {
        // A session object alone is not enough: the service must also report a count above zero
        // for type 2. With no session the service is not consulted at all.
        if (Objects.nonNull(session)) {
            return service.getCount(2) > 0;
        } else {
            return false;
        }
    }

    public static boolean isForeground() {
        // The answer is the service's network-connected flag, not activity state; service must
        // already be set.
        return service.isNetworkConnected();
    }

    public static void track(String v) {
        // Logs only when a tracker is installed, and swallows any exception from the logging so a
        // failure there does not reach the caller.
        if (Objects.nonNull(tracker)) {
            try {
                AppUtils.logInfo(v);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Contract for the app-level operations behind the static service field; besides its own
     * methods it carries RoomPresenter and RoomController, and isMainActivity is its default
     * method.
     */
    public interface AppService extends RoomPresenter, RoomController {
        void showDialog(boolean show, int type, String args);

        void showMessageDialog(Context context, String style, Boolean isSuccess, String extraMsg);

        boolean checkVersion();

        void openPage(Context context, int type);

        void openPage(Activity activity, int tab, int source);

        void openPage(Activity activity);

        void launchPage(Activity activity, int flag, int type);

        void reset();

        void openRoom(Context context, int roomId, int from);

        void openUrl(Context context, String url, int type);

        void release();

        void reportEvent(int type, int action, String value, String params, int extra);

        void setToken(String token);

        String getDeviceId();

        int getRole();

        String getUsername();

        boolean isInstalled(String pkg);

        void initSdk(Context context);

        void logout(Context context);

        void showPopup(ResultCallback callback, int x, int y);

        void showFragment(FragmentManager fragmentManager, String tag, boolean addToBackStack, Object args, boolean allowStateLoss, boolean dialogFlag);

        void finishAll(Activity activity);

        void sendMessage(int nid, int type, String name, String value);

        ArrayList<Activity> getActivitiesByName(String name);

        void setAccount(String account);

        void openActivity(Activity activity, int type, int rid);

        boolean isDebug();

        boolean isReady();

        void reportError(Exception e);

        boolean isInBackground();

        boolean isNightMode();

        ChatCallProvider createChatView(Context context, ChatCustomerServiceType serviceType);

        void setTimeout(long timeout);

        void finishActivity(Activity activity);

        boolean isTablet();

        void showLoading(Activity activity, Object value);

        Activity getTopActivity();

        String getNickname();

        void openSetting(Activity activity, int nid);

        String getProcessName(Application application);

        void saveKey(String key);

        /**
         * isForeground returns this value directly.
         */
        boolean isNetworkConnected();

        int getState(Activity activity);

        void dismissTips(Activity activity);

        void setFlag(String key, boolean enabled);

        void startSettings(Activity activity, int x, int y, int type);

        void write(String key, String value) throws JSONException;

        String readPref(String key);

        void shareContent(Object obj, Activity activity, Handler handler, boolean flag, int q, int r, String first,
                          String second, String third, Object result, Object sender);

        void loadQrCardFace(String qrType, String uid, QRCardUserFaceLoadLis.QRCardType type, QRCardUserFaceLoadLis listener);

        ImageLoadTask createCaptchaRequest(String first, String second, String third, @NonNull BitmapLoadListener callback);

        void showCaptcha(@NonNull CaptchaInfo info);

        void showConfirmDialog(Context context, int type, boolean cancelable, String title, String message,
                               View.OnClickListener ok, View.OnClickListener cancel);

        String getVersionName();

        void showTextInput(@NonNull FragmentManager fragmentManager, @NonNull String tag, @NonNull Consumer<String> callback);

        void startPay(Context context, String account, Handler handler, VideoInfoListener callback);

        boolean isWifi(Context context);

        void openUri(Activity activity, Uri uri);

        void showDialogFragment(FragmentManager fragmentManager, String tag, boolean first, boolean second, boolean third, String args);

        void hideKeyboard(Activity activity);

        void showTips(Activity activity, Object content, Object gravity);

        boolean isTopActivity(Activity activity);

        /**
         * isSessionValid calls this with type 2 and treats a positive value as an active session.
         */
        int getCount(int type);

        void setSize(int width, int height);

        int getVersionCode();

        String getSsoToken();

        String getHost();

        void openRank(Activity activity, int type);

        void dismissDialog(Activity activity);

        void dismiss(Activity activity);

        void refreshActivity(Activity activity);

        boolean isLogin();

        void showGuide(Activity activity, Object content, Object gravity);

        void registerReceiver(Context context);

        void showNotice(Context context, String message, int nid);

        @NonNull
        Pair<String, String> getLocationPair();

        void openMiniProgram(Context context, String id, String path, String extra);

        void openWebView(Activity activity, int type, String url, int resId);

        void setSwitch(String key, boolean value);

        boolean canOpen(Activity activity, int flag);

        boolean isEnabled();

        void unregisterReceiver(Context context);

        String getUserId();

        void login(Context context);

        void showBanner(Context context, int id);

        String getAvatarUrl();

        void showRewardVideo(Activity activity, int type);

        int getLevel();

        void refresh();

        void setLandscape(Activity activity, boolean landscape);

        void sendSms(Context context, String number, String args);

        void showSplash(Context context, int type, boolean isSkipAd);

        void openLink(Activity activity, String link);

        void playSound(Context context, int type);

        boolean isFragmentShown(Fragment fragment);

        String getChannel();

        Object showLoadingDialog(Activity activity, FragmentManager fragmentManager, DialogInterface.OnDismissListener listener);

        void setCallback(ItemListener itemListener);

        Object showInputDialog(Activity activity, FragmentManager fragmentManager, DialogInterface.OnDismissListener listener, String hint);

        ChatCustomerServiceType getServiceType();

        void openPageForResult(Activity activity, int type);

        long getServerTime();

        Handler getHandler(Context context);

        void openGame(Activity activity, int type, boolean flag);

        void showMessage(Activity activity, String text);

        String getToken();

        void showShare(FragmentManager fragmentManager, String tag, boolean showUser, boolean showOrigin, boolean showWc, String tagFin);

        void showPrompt(Activity activity, Object target, Object data);

        void closeDialog(Activity activity);

        int getMode();

        int getDebugLevel();

        void clearSessions(Context context, int type);

        QrScanner createQrScanner(String title, String subtitle, String hint, BitmapLoadListener listener);

        int getChatMode(Activity room);

        long getLastActiveTime();

        String getOptionalHeader();

        String getSessionId();

        String getSignValue();

        String getUserName(String userId);

        void handleActivityEvent(Activity activity, int type, int action);

        void handleResponseClick(Activity activity, Object response, Object data);

        void handleRoomResponse(Activity activity, Object response, Object data);

        boolean hasHandler(Context context);

        boolean hasSession();

        boolean hasPendingSession();

        boolean isActive();

        boolean isCheckInEnabled();

        boolean isCompactDevice(Activity activity);

        boolean isGuideShown(Activity activity);

        void setGuideShown(Activity activity, boolean shown);

        boolean isSigningEnabled();

        boolean isSupported(Activity activity);

        boolean isVisible(Activity activity);

        void launch(Context context, int mode, int flags);

        void launchGoOut(Context context);

        void notifyState(Activity activity, int state);

        void onActivityStart(Activity activity);

        void onPageShown(Activity activity);

        void openPageWithType(Activity activity, int tab, int subTab, int source);

        void openRecharge(Context context, int source, boolean forResult);

        void openUserPage(Activity activity);

        void openWithActivity(Activity activity);

        void prepare();

        void releaseQrCardFace();

        void reload(String userId, boolean followed);

        void reportAction(int type, int action, String targetId, String userId);

        void setMode(Context context, int mode);

        boolean shouldForceStaticImage();

        void showLetterDialog(Activity activity, ActiveDialogLetterMsgContent content);

        void showLogin();

        void showOrderStatus(Activity activity, int status);

        void showPayResult(Activity activity, int status);

        void storeValues(String deviceKey, String signKey);

        void updateFollow(String userId, boolean followed);

        void updateLevel(int level);

        // Whether the activity is the home screen that hosts the main tabs.
        default boolean isMainActivity(Activity activity) {
            // instanceof also matches subclasses of MainActivity and is false for a null activity.
            return activity instanceof MainActivity;
        }
    }

    /**
     * Declares no members; AppManager only tests whether session is null.
     */
    public interface AppSession {
    }

    /**
     * Not called here; a non-null player is what lets getPosition, getDuration and isCheckPassed
     * go past their default answers.
     */
    public static AppListener player;
    public static PageEvents helper;
    /**
     * Its presence, not its use, decides whether track logs anything.
     */
    public static Tracker tracker;
    /** Hands the web views' requests to the interceptor that start-up configures. */
    public static final WebRequestHandler requestProvider = WebRequestHandler.getInstance();
    /** Where the app's info lines go. */
    public static final LogSink logSink = AppUtils.INSTANCE;

    public static int getPosition() {
        if (Objects.nonNull(player)) {
            // The cast keeps only the low 32 bits: 5,000,000,000 becomes 705,032,704, so values
            // past Integer.MAX_VALUE wrap.
            return (int) (AppManager.position);
        } else {
            return 0;
        }
    }

    public static int getDuration() {
        if (Objects.nonNull(player)) {
            // Same narrowing as getPosition; returns 0 when no player is set.
            return (int) duration;
        } else {
            return 0;
        }
    }

    public static final ShareManager shareManager = new ShareManager();

    /** Shares a title, text and link through the system's share sheet, and reports each share. */
    public static class ShareManager {
        /**
         * Sends one share event: a null channel goes out as an empty string, kind as given, and
         * the uid field is filled from UserManager's token; the context is not used.
         */
        public void logShare(Context context, String channel, int kind) {
            app.stream.MetricsReporter reporter = app.stream.MetricsReporter.newSendOnly("share");
            reporter.put("channel", channel == null ? "" : channel);
            reporter.put("kind", kind);
            reporter.put("uid", UserManager.instance.getToken());
            reporter.send();
        }

        public void share(Context context, String title, String text, String url) {
            // A null context ends the call with nothing started.
            if (context == null) {
                return;
            }
            StringBuilder content = new StringBuilder();
            // Text and link are joined by one space only when both are present: text a and link b
            // give a b, null text gives b, and an empty link is left out.
            if (text != null) {
                content.append(text);
            }
            if (url != null && url.length() > 0) {
                if (content.length() > 0) {
                    content.append(' ');
                }
                content.append(url);
            }
            // A plain-text ACTION_SEND carries the title as its subject, and wrapping it in a
            // chooser with the same title makes the system ask for the target app.
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, content.toString());
            android.content.Intent chooser = android.content.Intent.createChooser(intent, title);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // otherwise Android throws.
            if (!(context instanceof Activity)) {
                chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }

    /**
     * Keeps AppManager.activities in step with the activities alive, finds them by class name,
     * and tells its listeners of each activity created and destroyed and of the app coming to the
     * foreground (onStart) and going to the background (onStop).
     */
    public static class ActivityRegistry implements Application.ActivityLifecycleCallbacks {
        /**
         * Guarded by this object; callbacks loop over copies from snapshot instead of over this
         * list.
         */
        public final List<ItemListener> listeners = new ArrayList<>();
        /**
         * Count of activities started and not yet stopped; only its moves between 0 and 1 notify
         * listeners.
         */
        public int startedCount;

        public synchronized void register(ItemListener listener) {
            // Null listeners and ones already registered, compared with equals, are ignored, so
            // each listener is called once per event.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized ArrayList<Activity> getActivitiesByName(String className) {
            ArrayList<Activity> found = new ArrayList<>();
            if (activities != null) {
                for (Activity activity : activities) {
                    // Compares the exact runtime class name, so subclasses of the named class are
                    // not returned; the result is a new list, empty when nothing matches or
                    // activities is still null.
                    if (activity.getClass().getName().equals(className)) {
                        found.add(activity);
                    }
                }
            }
            return found;
        }

        private synchronized List<ItemListener> snapshot() {
            // Copying under the lock lets listeners be called outside it, so a listener that
            // registers another during a callback does not disturb the running loop.
            return new ArrayList<>(listeners);
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            synchronized (this) {
                // The list is created on the first activity and then reused; creating it and
                // adding to it share one lock with getActivitiesByName.
                if (activities == null) {
                    activities = new ArrayList<>();
                }
                activities.add(activity);
            }
            for (ItemListener listener : snapshot()) {
                listener.onItemAdded(activity);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Post-increment means only the start that finds the count at 0 notifies: A starts (0
            // to 1, onStart), B starts (1 to 2), A stops (2 to 1), B stops (1 to 0, onStop).
            if (startedCount++ == 0) {
                for (ItemListener listener : snapshot()) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // The greater-than-zero guard keeps the count from going below zero when a stop
            // arrives without a counted start, and onStop fires only on the step down to 0.
            if (startedCount > 0 && --startedCount == 0) {
                for (ItemListener listener : snapshot()) {
                    listener.onStop();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            synchronized (this) {
                if (activities != null) {
                    // Removed before listeners are told, so getActivitiesByName no longer returns
                    // it by the time onItemRemoved runs.
                    activities.remove(activity);
                }
            }
            for (ItemListener listener : snapshot()) {
                listener.onItemRemoved(activity);
            }
        }
    }
}
