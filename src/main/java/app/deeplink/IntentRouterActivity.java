/*
 * Routes the intent that launched an entry activity to the screen it asks for, mostly for
 * notification taps. handle stores the intent in launchIntent and reads a config switch into
 * useRouter. It then checks the action: when the action matches a fixed string and the data URI
 * has a non-empty query parameter, it opens the live room; otherwise a route-type extra selects
 * the path. Types 1, 2, 4 and 5 go through launchCallScreen, 3 and 6 send stats and open pages,
 * and 0 and 7 use a second extra to choose among many destinations, most behind a login check.
 * handle returns false only when an HTTP request will finish the routing in a callback.
 */
package app.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.session.LiveApi;
import app.session.UserManager;
import app.session.UserProfile;
import app.home2.AnchorProfileActivity;
import app.session.ApiClient;
import app.ui13.ChatNavigator;
import app.chatcall.ChatCallActivity;
import app.util.ActivityStack;
import app.util.CryptoTables;
import common.ProfileServiceImpl;
import app.util.AppUtils;
import config.ConfigStore;
import app.support2.AppConstants;
import app.core3.AppManager;
import app.share3.ErrorReporter;
import app.dalneza.DalneZaActivity;
import intent.IntentUtils;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.connection.FileLogger;
import login.LoginService;
import loginimpl.LoginServiceImpl;
import main.CallScreenActivity;
import app.main.GameItem;
import app.main.MainActivity;
import app.main.SplashActivity;
import app.media2.MediaUtils;
import app.stream.MetricsReporter;
import app.navigation2.NotificationEntry;
import app.panel.PanelActivity;
import app.dialog6.AppServiceImpl;
import app.dialog6.PermissionHelper;
import app.home2.ProfileNavigator;
import app.chat8.PullListActivity;
import push.PushKeys;
import app.text.DebugLog;
import app.ui8.NotificationChannels;
import app.ui8.PushConfig;
import app.ui8.PushNotifier;
import app.ui8.WebViewActivity;
import app.request9.ReportRequest;
import app.ads.query.ChatMessageManager;
import app.navigation.GotoNavigator;
import service.ProfileService;
import app.navigation.ServiceRegistry;
import stats.ReportRecorder;
import app.task4.TaskListActivity;
import app.text.TextBuilder;
import topic.TopicDetailActivity;
import topic.TopicListActivity;
import app.live.ui2.UiUtils;
import app.chat.util.ChatUtils;

import com.app.immsg.msg.LiveChatCallContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.push.common.bean.PushMessage;
import com.misatec.data.ChatCallUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements LaunchInterceptor despite the name; it is not an Activity subclass. canHandle accepts
 * only a SplashActivity opened from a notification, and handle does the routing. The fields below
 * carry state from handle into the helper methods, so handle must run before launchCallScreen,
 * startChatActivity or reportPushStat read them.
 */
public class IntentRouterActivity implements LaunchInterceptor {

    /**
     * Built once in the static block and passed as the tag to every FileLogger.logEvent call in
     * this class.
     */
    public static final String logTag;
    /**
     * Read from the launch intent in handle (0 when the extra is absent). Later read again in
     * launchCallScreen to choose between chat, call and list targets.
     */
    public int routeType;
    /**
     * Filled by launchCallScreen from an extra. In route type 2 with no room id, 0 opens a chat
     * with the sender, and any other value opens launch page 5.
     */
    public int sourceType;
    /**
     * Set by handle before any branch runs. launchCallScreen dereferences it without a null check,
     * and startChatActivity returns early when it is null.
     */
    public Intent launchIntent;
    /**
     * False only when the config value parses to 1. When false, most destinations in the
     * notification branch open directly and skip the login gate; cases 6, 7, 8 and 9 check login
     * regardless.
     */
    public boolean useRouter = true;

    static {
        // XOR-decodes the log tag.
        byte[] bs = {};
        byte[] key = {-14, 127};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // keyIndex wraps to 0 when it reaches the key length, so byte n is combined with key[n
            // % keyLength]. With this two-byte key, bytes 0, 2 and 4 use key[0], and bytes 1, 3
            // and 5 use key[1].
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The bytes are changed in place by the loop, then read as UTF-8 to form the tag.
        logTag = new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Holds no setup; every field is filled per launch by handle and launchCallScreen.
     */
    public IntentRouterActivity() {
    }

    /**
     * Returns true when routing is done or nothing applies, and false when a request was sent
     * whose callback will open the target. It logs the config switch and action, tries the URI
     * path, then reads routeType and a subtype, logs both and dispatches on routeType.
     */
    @Override
    public boolean handle(@NonNull Activity activity) {
        Intent intent = activity.getIntent();
        // Exits as handled without routing when the activity is going away, no intent exists, or
        // an in-call screen is on top. A notification tap during a live call therefore opens
        // nothing over the call.
        if (activity.isDestroyed() || activity.isFinishing() || isCallScreenOpen() || intent == null) {
            return true;
        }

        // Must be stored first, because reportPushStat, launchCallScreen and startChatActivity
        // read launchIntent rather than the local intent.
        this.launchIntent = intent;
        // Integer.parseInt throws NumberFormatException if the stored config value is not numeric.
        // A value of 1 turns useRouter off, and any other number keeps it on.
        this.useRouter = Integer.parseInt(ConfigStore.getValue(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))) != 1;
        String action = intent.getAction();
        StringBuilder sb = new StringBuilder();
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.useRouter);
        TextBuilder.appendXorString(CryptoTables.tableI, new byte[]{}, new byte[]{}, sb, action);
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        FileLogger.logEvent(logTag, sb.toString());

        // The constant is the receiver of equals, so a null action simply fails the test instead
        // of throwing.
        if (CryptoTables.tableI.decode(new byte[]{}, new byte[]{}).equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                String queryParameter = data.getQueryParameter(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                // An absent or empty parameter falls through to the extra-based routing below
                // instead of opening an empty live room.
                if (!TextUtils.isEmpty(queryParameter)) {
                    Intent intent2 = new Intent();
                    // Source code 21 is written both by addLaunchExtras and as a byte extra.
                    // Request code 201 is the same code most launches in this class use.
                    LiveRoomFragment.addLaunchExtras(intent2, queryParameter, 21, true);
                    intent2.setClass(activity, LiveRoomActivity.class);
                    intent2.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), (byte) 21);
                    activity.startActivityForResult(intent2, 201, null);
                    return true;
                }
            }
        }

        // A missing route-type extra yields 0, which takes the notification branch at the else
        // below.
        this.routeType = intent.getIntExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
        // Defaults to -1, which matches none of the subtype checks in branch 3. The value is also
        // logged and passed to DebugLog.onRoute.
        int intExtra = intent.getIntExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), -1);
        StringBuilder sb2 = new StringBuilder();
        TextBuilder.appendXorInt(CryptoTables.tableI, new byte[]{}, new byte[]{}, sb2, this.routeType);
        TextBuilder.appendXorInt(CryptoTables.tableI, new byte[]{}, new byte[]{}, sb2, intExtra);
        sb2.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        FileLogger.logEvent(logTag, sb2.toString());

        int i = this.routeType;
        // 0 and 7 take the notification branch. Values 1 to 6 are handled here, and any other
        // value (for example 9) only reaches DebugLog.onRoute and returns true.
        if (!(i == 0 || i == 7)) {
            if (i == 1) {
                // Types 1, 2, 4 and 5 all call launchCallScreen, which reads routeType again to
                // tell them apart.
                launchCallScreen(activity);
            } else if (i == 2) {
                launchCallScreen(activity);
            } else if (i == 3) {

                // Subtype 100 sends one stats event (type 2, with the token or "" when null) only
                // for a notification-started SplashActivity. It opens page 3 with request 205 only
                // when logged in; a logged-out user gets no screen on this path.
                if (intExtra == 100) {
                    if (isAllowedActivity(activity)) {
                        MetricsReporter newSendOnly = MetricsReporter.newSendOnly(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        String tokenKey = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                        UserManager userManager = UserManager.instance;
                        String token = userManager.getToken();
                        // A null token is replaced with "" before it is put into the metrics
                        // parameters.
                        if (token == null) {
                            token = "";
                        }
                        newSendOnly.putString(tokenKey, token);
                        String typeKey = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                        Integer num = 2;
                        newSendOnly.params.put(typeKey, num);
                        newSendOnly.send();
                    }

                    if (UserManager.instance.isLevelSet()) {
                        AppManager.service.openActivity(activity, 3, 205);
                    }
                } else if (intExtra == 200) {

                    // Subtype 200 sends the same event as subtype 100, plus a second event built
                    // from tableL keys. That second event carries the subtype value (200), a count
                    // of 10, the token and empty strings for the remaining fields.
                    if (isAllowedActivity(activity)) {
                        MetricsReporter newSendOnly2 = MetricsReporter.newSendOnly(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        String tokenKey2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                        UserManager userManager2 = UserManager.instance;
                        String token2 = userManager2.getToken();
                        if (token2 == null) {
                            token2 = "";
                        }
                        newSendOnly2.putString(tokenKey2, token2);
                        String typeKey2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                        Integer num2 = 2;
                        newSendOnly2.params.put(typeKey2, num2);
                        newSendOnly2.send();

                        int recorderType = ReportRecorder.TYPE_NONE;
                        MetricsReporter newSendOnly3 = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        String sourceKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        newSendOnly3.params.put(sourceKey, intExtra);
                        String countKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        Integer num3 = 10;
                        newSendOnly3.params.put(countKey, num3);
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        String tokenKey3 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        UserManager userManager3 = UserManager.instance;
                        String token3 = userManager3.getToken();
                        if (token3 == null) {
                            token3 = "";
                        }
                        newSendOnly3.putString(tokenKey3, token3);
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
                        newSendOnly3.send();
                    }

                    // Unlike subtype 100, a logged-out user here is sent to
                    // MainActivity.startWithLogin with scene 12, so some screen always opens.
                    if (UserManager.instance.isLevelSet()) {
                        AppManager.service.openActivity(activity, 3, 205);
                    } else {
                        // The cast and null check throw before login starts if the registry holds
                        // no LoginServiceImpl.
                        Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                        MainActivity.startWithLogin(activity, 10, 2, 12, null, null);
                    }
                }
            } else if (i == 4) {
                launchCallScreen(activity);
            } else if (i == 5) {
                launchCallScreen(activity);
            } else if (i == 6) {
                String call = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                String msg = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                String chat = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                UserManager userManager4 = UserManager.instance;
                boolean levelSet4 = userManager4.isLevelSet();
                // Route type 6 requires login first; startWithLogin uses scene 13 here, against 12
                // for route type 3.
                if (!levelSet4) {
                    Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                    MainActivity.startWithLogin(activity, 10, 2, 13, null, null);
                } else {
                    // A logged-in user who arrived through a notification gets a push-click report
                    // built from PushConfig's payload. When buildPushParams returns null, nothing
                    // is reported.
                    boolean isAllowed2 = isAllowedActivity(activity);
                    if (isAllowed2) {
                        PushConfig instance = PushConfig.getInstance();
                        PushNotifier.PushPayload pushPayload = instance.buildPushParams();
                        if (pushPayload != null) {
                            if (pushPayload.pushFlag == 5) {
                                byte[] bs = {};
                                byte[] key = {-18, -40};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 3) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    bs[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                new String(bs, StandardCharsets.UTF_8);
                            }

                            String msgId = TextBuilder.concat(new StringBuilder(), pushPayload.notificationId, "");
                            // Reports action 2 with the payload's flag and message, 0 and an empty
                            // string. The notification id is turned into a string first.
                            PushNotifier.reportPushEvent(msgId, 2, pushPayload.pushFlag, pushPayload.message, 0, "");
                        }
                    }
                }
            }
            // Runs after every branch for route types other than 0 and 7, including unknown ones.
            DebugLog.getInstance().onRoute(i, intExtra);
        } else {
            // The destination code for notification launches, -1 when absent. An absent code
            // matches no case below, so only the stat and log happen.
            int intExtra2 = this.launchIntent.getIntExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), -1);
            // The push-click stat is sent before routing, so it is recorded even when the
            // destination then requires login.
            reportPushStat(activity);
            StringBuilder sb4 = new StringBuilder();
            TextBuilder.appendXorInt(CryptoTables.tableI, new byte[]{}, new byte[]{}, sb4, intExtra2);
            TextBuilder.appendXorInt(CryptoTables.tableI, new byte[]{}, new byte[]{}, sb4, intExtra);
            sb4.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            FileLogger.logEvent(logTag, sb4.toString());
            // intent3 is the outgoing intent. It copies a fixed set of extras from the launch
            // intent, and each case adds its target class and its own extras.
            Intent intent3 = new Intent();
            intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), intExtra2);
            // Kept in a local because cases 2/100, 4 and 32 reuse it as an id, not only as a
            // copied extra.
            String stringExtra = this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), stringExtra);
            intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.launchIntent.getIntExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0));

            // Codes 2 and 100 share handlePushIntent; 100 also sets a boolean extra. Its return
            // value becomes handle's result, so a pending user lookup makes handle return false.
            if (intExtra2 == 2 || intExtra2 == 100) {
                if (intExtra2 == 100) {
                    intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), true);
                }
                return handlePushIntent(activity, intent3, this.launchIntent, stringExtra);
            } else if (intExtra2 == 3) {
                // Code 3 opens a live room with the launch intent's room string and source 3. The
                // login gate below applies only while useRouter is on.
                LiveRoomFragment.addLaunchExtras(intent3, this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})), 3, false);
                // The gate used by most cases: setPendingTarget records intent3 with the target
                // class on the login service, then startLogin is called with (10, 0, 9, intent3).
                // When logged in or the router is off, the target opens directly.
                if (this.useRouter && !UserManager.instance.isLevelSet()) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, LiveRoomActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    intent3.setClass(activity, LiveRoomActivity.class);
                    // Byte extra 20 marks this entry as coming from a notification route, unlike
                    // 21 on the URI path above.
                    intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), (byte) 20);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 4) {
                // The same string id is stored again under the profile's own key, with scene 9.
                intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), stringExtra);
                String pullScene = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent3.putExtra(pullScene, 9);
                if (this.useRouter && !UserManager.instance.isLevelSet()) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, AnchorProfileActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    intent3.setClass(activity, AnchorProfileActivity.class);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 1) {
                // Code 1 copies a URL-like string extra into the key the web view reads.
                String extra = this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                String extraUrl = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent3.putExtra(extraUrl, extra);
                if (this.useRouter && !UserManager.instance.isLevelSet()) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, WebViewActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    intent3.setClass(activity, WebViewActivity.class);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 5) {
                // Code 5 opens MainActivity with extra value 1. It uses startActivity, not
                // startActivityForResult, so no 201 result comes back.
                intent3.putExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 1);
                if (this.useRouter && !UserManager.instance.isLevelSet()) {
                    LoginService loginService = ServiceRegistry.getInstance().loginService;
                    Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                    ((LoginServiceImpl) loginService).setPendingTarget(activity, intent3, MainActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                    intent3.setClass(activity, MainActivity.class);
                    activity.startActivity(intent3);
                }
            } else if (intExtra2 == 6) {
                // Code 6 opens MainActivity with tab value 3. The login gate here ignores
                // useRouter.
                String mainTab = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent3.putExtra(mainTab, 3);
                UserManager userManager9 = UserManager.instance;
                boolean levelSet9 = userManager9.isLevelSet();
                if (!levelSet9) {
                    LoginService loginService = ServiceRegistry.getInstance().loginService;
                    Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                    ((LoginServiceImpl) loginService).setPendingTarget(activity, intent3, MainActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                    intent3.setClass(activity, MainActivity.class);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 7) {
                // Code 7 gates the task list on login even when useRouter is off.
                UserManager userManager10 = UserManager.instance;
                boolean levelSet10 = userManager10.isLevelSet();
                if (!levelSet10) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, TaskListActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    intent3.setClass(activity, TaskListActivity.class);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 8) {
                // Code 8 checks isValid first: a valid user gets launch page (1, 2). Otherwise a
                // logged-out user goes through login with a web view target, and a logged-in but
                // invalid user gets the web view directly.
                UserManager userManager11 = UserManager.instance;
                boolean valid8 = userManager11.isValid();
                if (valid8) {
                    AppManager.service.launchPage(activity, 1, 2);
                } else {
                    UserManager userManager12 = UserManager.instance;
                    boolean levelSet11 = userManager12.isLevelSet();
                    if (!levelSet11) {
                        ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, WebViewActivity.class);
                        ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                    } else {
                        boolean featureEnabled = ErrorReporter.isFeatureEnabled();
                        // The URL passed to the web view comes from buildUserAgent with the
                        // feature flag, and the flag's negation is passed alongside it.
                        String string1 = ErrorReporter.buildUserAgent(featureEnabled);
                        boolean flag = !featureEnabled;
                        WebViewActivity.putUrlExtras(intent3, string1, flag);
                        intent3.setClass(activity, WebViewActivity.class);
                        activity.startActivityForResult(intent3, 201, null);
                    }
                }
            } else if (intExtra2 == 9) {
                // Code 9 follows the same three-way choice as code 8, but the fallback target is
                // CallScreenActivity.
                UserManager userManager13 = UserManager.instance;
                boolean valid9 = userManager13.isValid();
                if (valid9) {
                    AppManager.service.launchPage(activity, 1, 2);
                } else {
                    UserManager userManager14 = UserManager.instance;
                    boolean levelSet12 = userManager14.isLevelSet();
                    if (!levelSet12) {
                        ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, CallScreenActivity.class);
                        ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                    } else {
                        intent3.setClass(activity, CallScreenActivity.class);
                        activity.startActivityForResult(intent3, 201, null);
                    }
                }
            } else if (intExtra2 == 11) {

                Application application = AppManager.application;
                String base = AppConstants.base;
                String packageName12 = MediaUtils.getPackageName2();
                String tag = ErrorReporter.appTag;
                // Code 11 only hands the application and a package name to CommonsSDK.launch. It
                // starts no activity here and has no login check.
                CommonsSDK.launch(application, packageName12);
            } else if (intExtra2 == 22) {

                // Code 22 uses the standard gate with DalneZaActivity as target.
                if (this.useRouter && !UserManager.instance.isLevelSet()) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, DalneZaActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    intent3.setClass(activity, DalneZaActivity.class);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 23) {
                // Code 23 copies two string extras into the topic detail's id and name keys before
                // the standard gate.
                String extra = this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                String extra2 = this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                String topicId = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent3.putExtra(topicId, extra);
                String topicName = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent3.putExtra(topicName, extra2);
                if (this.useRouter && !UserManager.instance.isLevelSet()) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, TopicDetailActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    intent3.setClass(activity, TopicDetailActivity.class);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 24) {
                if (this.useRouter && !UserManager.instance.isLevelSet()) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, TopicListActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                } else {
                    intent3.setClass(activity, TopicListActivity.class);
                    activity.startActivityForResult(intent3, 201, null);
                }
            } else if (intExtra2 == 31) {

                // Code 31 opens a profile by the extra id with scene 9. It throws first if the
                // profile service is missing or not a ProfileServiceImpl.
                ProfileService profileService = ServiceRegistry.getInstance().profileService;
                String extra = this.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                Objects.requireNonNull((ProfileServiceImpl) profileService);
                ProfileNavigator.openProfile(activity, extra, null, 9, true);
            } else if (intExtra2 == 103) {
                // Code 103 opens the panel in MODE_B with no login check.
                PanelActivity.launch(activity, PanelActivity.MODE_B);
            } else if (intExtra2 == 32) {

                // Code 32, when logged in or with the router off, sends ReportRequest with the id
                // and 8037. It returns false so the caller knows PushClickHandler will act on
                // intent3 when the response arrives.
                if (!this.useRouter || UserManager.instance.isLevelSet()) {
                    PushClickHandler pushClickHandler = new PushClickHandler(this, intent3, activity);
                    ReportRequest reportRequest = new ReportRequest(stringExtra, 8037, 1, 1, pushClickHandler);
                    HttpManager.getInstance().execute(reportRequest);
                    return false;
                } else {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent3, TopicListActivity.class);
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).startLogin(activity, 10, 0, 9, intent3, null);
                }
            }
        }
        // Reached by every path that finished synchronously, including unknown codes, so the
        // caller treats the launch as handled.
        return true;
    }


    /**
     * Ignores the intent. Only a SplashActivity whose own intent came from a notification is
     * accepted.
     */
    @Override
    public boolean canHandle(Activity activity, Intent intent) {
        return isAllowedActivity(activity);
    }

    /**
     * intent is the prepared outgoing intent, intent2 the original launch intent, and str an id
     * that may be empty. Returns true when nothing more will happen, and false when a user-detail
     * request was sent whose callback continues the launch.
     */
    public final boolean handlePushIntent(Activity activity, Intent intent, Intent intent2, String str) {
        if (intent2 == null) {
            return true;
        }
        // Same guard as in handle: nothing opens over an active call.
        if (isCallScreenOpen()) {
            return true;
        }
        // XOR-decodes the extra key.
        byte[] bs = {};
        byte[] key = {28, -121};
        int index = 0;
        int keyIndex = 0;
        // Runs exactly 11 rounds, XORing byte n with key[n % 2], to build the key for the extra
        // read next.
        while (index < 11) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String keyB = new String(bs, StandardCharsets.UTF_8);
        // May be null. It is passed unchanged to startChatActivity or the callback, where an empty
        // value stops the live-room launch.
        String stringExtra = intent2.getStringExtra(keyB);
        PushMessage parsePushMessage = PushNotifier.parsePushMessage(intent2);
        // When the push payload cannot be parsed, the launch ends with no screen opened.
        if (parsePushMessage == null) {
            return true;
        }
        String extra = parsePushMessage.getExtra(PushKeys.primaryExtraKey);
        String value5 = PushKeys.secondaryExtraKey;
        String pszNote = parsePushMessage.getExtra(value5);
        boolean isEmpty = TextUtils.isEmpty(extra);
        // Both payload extras must be non-empty. If either is missing, nothing opens and true is
        // returned.
        if (!isEmpty && !TextUtils.isEmpty(pszNote)) {

            // With an id present, user details are fetched first, and PushResultCallbackImpl
            // receives the prepared intent, both extras and the read string. Without an id, the
            // live room opens at once.
            if (!TextUtils.isEmpty(str)) {
                boolean isEmpty3 = TextUtils.isEmpty(str);
                if (!isEmpty3) {
                    PushResultCallbackImpl pushResultCallbackImpl = new PushResultCallbackImpl(this, intent, activity, extra, pszNote, stringExtra);
                    int apiType = LiveApi.NONE;
                    // Arguments (str, 1, 1) ask the detail API about that id. The callback owns
                    // what happens after the response.
                    LiveApi.UserDetailRequest userDetailRequest = new LiveApi.UserDetailRequest(str, 1, 1, pushResultCallbackImpl);
                    HttpManager.getInstance().execute(userDetailRequest);
                    return false;
                }
                return true;
            }

            startChatActivity(activity, intent, stringExtra, extra, pszNote);
        }
        return true;
    }


    /**
     * Guards every stats report in this class. A SplashActivity opened any other way, or any other
     * activity, gets false.
     */
    public final boolean isAllowedActivity(Activity activity) {
        if (activity instanceof SplashActivity) {
            Intent intent = ((SplashActivity) activity).getIntent();
            if (IntentUtils.isFromNotification(intent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a top activity whose exact class name matches CallScreenActivity, so subclasses
     * fail the name test, and which reports isInCall. A null top activity gives false.
     */
    public final boolean isCallScreenOpen() {
        Activity topActivity = AppManager.service.getTopActivity();
        return topActivity != null && TextUtils.equals(topActivity.getClass().getName(), CallScreenActivity.class.getName())
                && topActivity instanceof CallScreenActivity && ((CallScreenActivity) topActivity).isInCall();
    }

    /**
     * Sends push-click stats only for a notification-started SplashActivity. A logged-in user also
     * gets user action 9 reported before the push event.
     */
    public final void reportPushStat(Activity activity) {
        boolean allowedActivity = isAllowedActivity(activity);
        if (!allowedActivity) {
            return;
        }

        UserManager userManager = UserManager.instance;
        boolean levelSet3 = userManager.isLevelSet();
        if (levelSet3) {
            UserProfile.reportUserAction(userManager.getCurrentUser(), 9);
        }

        Intent intent = this.launchIntent;
        String launchSourceKey = PushNotifier.logTagKey;
        if (intent != null) {
            String keyIndex = PushNotifier.pushTypeKey;
            int launchSource = intent.getIntExtra(keyIndex, 0);
            // Only launches whose push-type extra is 0 or 7 (0 when absent) are reported. Other
            // types return here, after the user action above was already sent.
            if (launchSource != 0 && launchSource != 7) {
                return;
            }
            String pushId = intent.getStringExtra(PushNotifier.notifyIdKey);
            String keyFlag = PushNotifier.flagKeyW;
            // Flag defaults to 1 when absent. The event is sent only if the payload parses, with
            // action 2, 0 and an empty string.
            int pushFlag = intent.getIntExtra(keyFlag, 1);
            PushMessage parsePushMessage = PushNotifier.parsePushMessage(intent);
            if (parsePushMessage != null) {
                String payload = "";
                PushNotifier.reportPushEvent(pushId, 2, pushFlag, parsePushMessage, 0, payload);
            }
        }
    }

    /**
     * Handles route types 1, 2, 4 and 5. It reads sourceType, a room string, a user parcelable and
     * a push type from launchIntent. Push type 10010 may start an incoming call screen; any other
     * push type except -1 is handed to GotoNavigator; with no push type, routeType chooses a chat,
     * live room or list screen.
     */
    public final void launchCallScreen(Activity activity) {
        Intent intent = new Intent();
        String extraInfo = PushNotifier.extraKeyF;
        int intExtra = this.launchIntent.getIntExtra(extraInfo, 0);
        this.sourceType = intExtra;
        String extraInfo2 = PushNotifier.extraKeyG;
        String stringExtra = this.launchIntent.getStringExtra(extraInfo2);
        String extraInfo3 = PushNotifier.extraKeyH;
        int intExtra2 = this.launchIntent.getIntExtra(extraInfo3, 0);
        ClassLoader classLoader = UserInfo.class.getClassLoader();
        // The class loader is set on both the intent and the bundle so the UserInfo parcelable can
        // be unmarshalled. Without it, getParcelable cannot find the class.
        this.launchIntent.setExtrasClassLoader(classLoader);
        String key3 = PushNotifier.extraKeyD;
        Bundle bundle = this.launchIntent.getBundleExtra(key3);
        bundle.setClassLoader(UserInfo.class.getClassLoader());
        // The parcelable is read from the bundle under the same key that named the bundle.
        UserInfo user = (UserInfo) bundle.getParcelable(key3);
        String str3 = PushNotifier.pushTypeKey;
        // -1 means no push type was sent, which is the only case that reaches the routeType
        // handling below.
        int pushType = this.launchIntent.getIntExtra(str3, -1);
        if (pushType == 10010) {
            // A counter value of exactly 1 is treated as a ringing incoming call; any other value
            // skips straight to the navigator below.
            boolean isPlaying = ChatMessageManager.counter.get() == 1;
            if (isPlaying) {
                ChatMessageManager.getInstance().stopVibration();
                Activity appCompatActivity2 = ActivityStack.getInstance().getTopActivity();
                ActivityStack stack = ActivityStack.getInstance();
                ArrayList<Activity> activities = stack.activities;
                Activity appCompatActivity1 = null;
                // The activity just below the top one, if any.
                synchronized (activities) {
                    // Takes the entry just below the top under the list's lock. With five entries
                    // that is index 3; with fewer than two it stays null.
                    if (stack.activities.size() != 0 && stack.activities.size() >= 2) {
                        ArrayList<Activity> list = stack.activities;
                        appCompatActivity1 = list.get(list.size() - 2);
                    }
                }
                boolean isAppCompatActivity1 = appCompatActivity2 instanceof ChatCallActivity;
                isAppCompatActivity1 = isAppCompatActivity1 || (appCompatActivity1 instanceof ChatCallActivity);
                // If neither of the top two screens is a ChatCallActivity, a call screen is built
                // from the payload and the method returns. If one already is, only ringing is
                // stopped.
                if (!isAppCompatActivity1) {
                    String extraJ = PushNotifier.extraKeyJ;
                    String staus1v1Json = this.launchIntent.getStringExtra(extraJ);
                    LiveChatCallContent liveChatCallContent = MessageJsonCodec.parseLiveChatCall(staus1v1Json);
                    Objects.requireNonNull((AppServiceImpl) AppManager.service);
                    // instanceof also fails on null, so a payload that does not parse leaves the
                    // method without opening anything.
                    if (liveChatCallContent instanceof LiveChatCallContent) {
                        if (activity != null) {
                            ChatCallUserInfo chatCallUserInfo = new ChatCallUserInfo();
                            chatCallUserInfo.role = liveChatCallContent.getPrice();
                            chatCallUserInfo.userId = liveChatCallContent.getInitiateUid();
                            chatCallUserInfo.signature = liveChatCallContent.getInitiateFace();
                            chatCallUserInfo.region = liveChatCallContent.getInitiateName();
                            chatCallUserInfo.extra = liveChatCallContent.getAppRing();
                            chatCallUserInfo.level = liveChatCallContent.getPayer();
                            chatCallUserInfo.nickname = liveChatCallContent.getFree_call();
                            chatCallUserInfo.age = liveChatCallContent.getFree_second();
                            chatCallUserInfo.rank = liveChatCallContent.getInitiateGoldBalance();
                            String vid = liveChatCallContent.getVid();
                            int sdkType = liveChatCallContent.getSdkType();
                            String userInfo = ChatCallActivity.EXTRA_USER_INFO;
                            Intent intent1 = new Intent(activity, ChatCallActivity.class);
                            String callType = ChatCallActivity.EXTRA_CALL_TYPE;
                            // Call type 1 with a 30 limit, plus the room id, user info and
                            // connection type taken from the payload.
                            int CHAT_TYPE_MP = 1;
                            intent1.putExtra(callType, CHAT_TYPE_MP);
                            String string2 = ChatCallActivity.EXTRA_DURATION_LIMIT;
                            int limitDuration = 30;
                            intent1.putExtra(string2, limitDuration);
                            String string3 = ChatCallActivity.EXTRA_ROOM_ID;
                            intent1.putExtra(string3, vid);
                            String string6 = ChatCallActivity.EXTRA_USER_INFO;
                            intent1.putExtra(string6, chatCallUserInfo);
                            String string8 = ChatCallActivity.EXTRA_CONNECTION_TYPE;
                            intent1.putExtra(string8, sdkType);
                            byte[] bs = {};
                            byte[] key = {-1, 9};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 17) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                bs[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            String callExtraKey = new String(bs, StandardCharsets.UTF_8);
                            intent1.putExtra(callExtraKey, true);
                            // The pending flag is raised before the permission request, which
                            // opens the call screen when the request completes.
                            ApiClient.pendingCallLaunch = true;
                            PermissionHelper.requestAndStart(activity, intent1, PermissionHelper.overlayPermissions, null);
                        }
                    }
                    return;
                }
                // A call screen is already showing, so both vibration and ringtone are stopped.
                // Execution then continues, and 10010 is still routed through the navigator below.
                ChatMessageManager.getInstance().stopVibration();
                ChatMessageManager.getInstance().stopRingtone();
            }
        }
        if (pushType != -1) {
            // Every push type other than -1 ends here, so the user and routeType logic below runs
            // only when the push-type extra is absent.
            GotoNavigator.InstanceHolder.INSTANCE.navigate(activity, new NotificationEntry(pushType), null);
            return;
        }

        // Sends a call-related stat only when a user was attached and the entry is a
        // notification-started SplashActivity.
        if (user != null) {
            boolean allowedActivity1 = isAllowedActivity(activity);
            if (allowedActivity1) {
                int i = this.routeType;
                String userId = user.userId;
                int level = user.vipLevel;
                boolean allowedActivity4 = isAllowedActivity(activity);
                if (allowedActivity4) {
                    int callType = 0;
                    int secondMode = 2;
                    // callType is 0 for routeType 1. For routeType 2 it is 1 when
                    // NotificationChannels mode is 0 and 2 otherwise (mode 3 gives 2). Types 4 and
                    // 5 keep 0.
                    if (i == 1) {
                        callType = 0;
                    } else if (i == secondMode) {
                        int mode = NotificationChannels.getMode();
                        if (mode == 0) {
                            callType = 1;
                        } else {
                            callType = secondMode;
                        }
                    }
                    MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    String string1 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                    int feedbackType = ChatNavigator.getStatType(i, userId, level);
                    Integer num2 = Integer.valueOf(feedbackType);
                    reporter.params.put(string1, num2);
                    String field2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                    Integer num3 = Integer.valueOf(callType);
                    reporter.params.put(field2, num3);
                    String string6 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                    // A null user id and a null token are both replaced by "" before being stored.
                    if (userId == null) {
                        userId = "";
                    }
                    reporter.putString(string6, userId);
                    String mToken = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                    UserManager userManager = UserManager.instance;
                    String token = userManager.getToken();
                    if (token == null) {
                        token = "";
                    }
                    reporter.putString(mToken, token);
                    String finalKey = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                    UiUtils.reportAndFinish(CryptoTables.tableI, new byte[]{-46}, new byte[]{-32, 78}, reporter, finalKey);
                }
            }

        }
        int i = this.routeType;
        // Route type 1 with a user puts the user, 2 and 2 into the intent. A logged-out user goes
        // through login with ChatNavigator pending; otherwise the chat starts with request 203. No
        // user opens page 2.
        if (i == 1) {
            if (user != null) {
                String userInfo = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent.putExtra(userInfo, user);
                String chat = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent.putExtra(chat, 2);
                String type = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                int chatId = 2;
                intent.putExtra(type, chatId);
                UserManager userManager1 = UserManager.instance;
                boolean levelSet = userManager1.isLevelSet();
                if (!levelSet) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent, ChatNavigator.class);
                    Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                    // Returns so the chat is not also started directly while login is pending.
                    MainActivity.startWithLogin(activity, 10, 0, 9, intent, null);
                    return;
                }
                int filterType = 2;
                boolean flag = false;
                ChatNavigator.start(activity, 203, user, filterType, flag);
            } else {
                AppManager.service.openPage(activity, 2);
            }
        } else if (i == 2) {
            // Route type 2 with a room string opens that live room, unless a call screen is
            // already on top.
            if (!TextUtils.isEmpty(stringExtra)) {
                boolean callScreenOpen1 = isCallScreenOpen();
                if (callScreenOpen1) {
                    return;
                }
                GameItem gameItem = new GameItem("");
                gameItem.jsonHolder.access_vid(stringExtra, 2);
                String extraI = PushNotifier.extraKeyI;
                int intExtra3 = this.launchIntent.getIntExtra(extraI, 0);
                int enterType;
                int enterScene;
                // Code 121 from a notification-started splash reports app usage and enters with
                // type 0 and scene 31. All other cases use type 7 and scene 7, so code 0 gives
                // 7/7.
                if (intExtra3 == 121 && isAllowedActivity(activity)) {
                    Intent intent2 = this.launchIntent;
                    byte[] bs = {};
                    byte[] key = {-118, -13};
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
                    // The first string argument is read from the launch intent under a key built
                    // by the loop above, and the token may be null here.
                    ChatUtils.reportAppUsage((byte) 1, (byte) 2, (byte) 6, intent2.getStringExtra(new String(bs, StandardCharsets.UTF_8)), stringExtra,
                            UserManager.instance.getToken(), 6);
                    enterType = 0;
                    enterScene = 31;
                } else {
                    enterType = 7;
                    enterScene = 7;
                }
                LiveRoomFragment.startLiveRoomWithPosition(activity, gameItem, null, null, intExtra3, -1, enterType, enterScene);

                // The room event is sent only when a user came with the intent, because the user
                // id is part of it.
                if (isAllowedActivity(activity) && user != null) {
                    AppUtils.reportRoomEvent(user.userId, stringExtra, UserManager.instance.getToken(), 0, 0, 0, 0, 8, 1, intExtra2);
                }
            } else {
                // Route type 2 without a room uses sourceType. With 0 it opens a chat like route
                // type 1, but with value 1 and request 204; any other value opens launch page 5.
                int userInfo2 = this.sourceType;
                if (userInfo2 == 0) {
                    if (user != null) {
                        String extraUserInfo = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                        intent.putExtra(extraUserInfo, user);
                        String chatKey = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                        intent.putExtra(chatKey, 1);
                        String chat = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                        int chatId = 2;
                        intent.putExtra(chat, chatId);
                        UserManager userManager = UserManager.instance;
                        boolean levelSet = userManager.isLevelSet();
                        if (!levelSet) {
                            ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent, ChatNavigator.class);
                            Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                            MainActivity.startWithLogin(activity, 10, 0, 9, intent, null);
                            return;
                        }
                        int filterType = 2;
                        boolean flag = false;
                        ChatNavigator.start(activity, 204, user, filterType, flag);
                    } else {
                        AppManager.service.openPage(activity, 2);
                    }
                } else {
                    AppManager.service.launchPage(activity, 5, 2);
                }
            }
        } else if (i == 4) {
            // Route type 4 builds a new UserInfo: the id comes from the sender's nickname, rank is
            // 4 and type is copied. The chat value here is 4.
            if (user != null) {
                UserInfo userInfo = new UserInfo();
                String nickname = user.nickname;
                userInfo.userId = nickname;
                userInfo.rank = 4;
                int type = user.type;
                userInfo.type = type;
                String userInfo2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                intent.putExtra(userInfo2, userInfo);
                String chat = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                int chatId = 4;
                intent.putExtra(chat, chatId);
                String type2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                int filterType = 2;
                intent.putExtra(type2, filterType);
                UserManager userManager1 = UserManager.instance;
                boolean levelSet = userManager1.isLevelSet();
                if (!levelSet) {
                    ((LoginServiceImpl) ServiceRegistry.getInstance().loginService).setPendingTarget(activity, intent, ChatNavigator.class);
                    Objects.requireNonNull((LoginServiceImpl) ServiceRegistry.getInstance().loginService);
                    MainActivity.startWithLogin(activity, 10, 0, 9, intent, null);
                    return;
                }
                int filterType2 = 2;
                boolean flag = false;
                ChatNavigator.start(activity, 204, userInfo, filterType2, flag);
            } else {
                AppManager.service.openPage(activity, 2);
            }
        } else if (i == 5) {
            // Route type 5 opens the pull list in mode 2 only for a user of type 2. A null user or
            // any other type gets mode 1.
            if (user != null && user.type == 2) {
                PullListActivity.start(activity, 208, 2);
            } else {
                PullListActivity.start(activity, 208, 1);
            }
        } else {
            // Any other routeType falls back to launch page 5.
            AppManager.service.launchPage(activity, 5, 2);
        }
    }

    /**
     * Opens the live room for a push payload. It stops silently if the prepared intent or
     * launchIntent is null, the id str is empty, or the activity is finishing. The id and both
     * payload extras go into a GameItem, and LiveRoomFragment.buildLiveIntent fills the intent
     * with source 3.
     */
    public final void startChatActivity(Activity activity, Intent intent, String str, String str2, String str3) {
        if (intent == null) {
            return;
        }
        if (this.launchIntent == null) {
            return;
        }
        boolean isEmpty = TextUtils.isEmpty(str);
        if (isEmpty) {
            return;
        }
        boolean isFinishing = activity.isFinishing();
        if (isFinishing) {
            return;
        }
        GameItem item = new GameItem("");
        item.jsonHolder.access_vid(str, 2);
        item.jsonHolder.access_primaryExtra(str2, 2);
        item.jsonHolder.access_secondaryExtra(str3, 2);
        LiveRoomFragment.buildLiveIntent(activity, intent, item, null, 3);
        intent.setClass(activity, LiveRoomActivity.class);
        byte[] bs = {};
        byte[] key = {112, 43};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with key[n % 2] to build the extra key, and the second loop below
        // does the same with its own key.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String xDebug2 = new String(bs, StandardCharsets.UTF_8);
        // Byte 20 is the same entry marker used by notification code 3 in handle.
        intent.putExtra(xDebug2, (byte) 20);
        byte[] bs2 = {};
        byte[] key2 = {107, 55};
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
        String cmd2 = new String(bs2, StandardCharsets.UTF_8);
        intent.putExtra(cmd2, true);
        // Request code 201 matches the other notification launches in this class.
        activity.startActivityForResult(intent, 201, null);
    }


}
