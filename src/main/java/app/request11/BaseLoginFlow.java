/*
 * Runs the shared steps of a login flow that subclasses complete through performLogin. launch
 * stores the activity and a start time and fills the device id. submitLogin stamps the login
 * start, reports it and hands the account to a RequestFinisher on the shared background executor.
 * handleResponse turns the server reply into a saved session, an error prompt, a captcha or a
 * failure, and on success onLoginSuccess sends a follow-up LoginRequest. The registered listener
 * hears 3 on submission, 2 on failure and 1 on cancel. The static lastLoginStartTime is shared by
 * every flow instance and is the base for the durations that get reported.
 */
package app.request11;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.async.AsyncExecutors;
import app.async.MainHandler;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.factory.ErrorCodeHandler;
import app.factory.LoginApi;
import app.factory.LoginManager2;
import app.factory.LoginRunnerFactory;
import app.factory.PhoneUtils;
import app.letter.service.GameConfig;
import app.letter.service.InitTask;
import app.live.room.BaseActivity;
import app.login4.UpdateChecker;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.session.UserProfile;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.support2.ThreadGuard;
import app.util4.BitFormatter;

import com.beldetia.common.captcha.CaptchaInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.Settings;
import com.beldetia.sdk.loginsdkjar.model.GraphObject;
import com.beldetia.sdk.loginsdkjar.model.GraphProxyLogin;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.beldetia.user.login.presenter.ILoginRunner;
import com.plusme.live.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关基类，处理用户登录等操作
 */
public abstract class BaseLoginFlow implements Launcher {
    /**
     * Set by launch; showError dismisses its loading indicator only when it is a live
     * BaseActivity.
     */
    public Activity activity;

    /**
     * Receives result codes from this class: 3 from submitLogin, 2 from onFailure and 1 from
     * onCancel, which then clears it so no later result reaches it.
     */
    @Nullable
    public ResultCallback listener;

    /**
     * Shared by all instances; verifyAccount and submitLogin run their network work here and not
     * on the calling thread.
     */
    public static Executor backgroundExecutor = AsyncExecutors.executor;

    /**
     * Static, so the latest submitLogin from any flow instance sets it. handleResponse measures
     * reported durations from it, for example a submit at 10000 ms and a reply at 12500 ms report
     * 2500.
     */
    public static long lastLoginStartTime = 0; //上次开始登录的时间
    /**
     * Shared social-account state; logout resets it to null.
     */
    public static SnsAccountBO snsAccount = null;
    /**
     * Drives the branching in verifyAccount, getAccountKey and getTypeLabel. Its recordStats flag
     * decides whether start times and stats are recorded. 100 matches none of the branches in
     * those methods.
     */
    public ILoginRunner.LOGIN_TYPE loginType = new ILoginRunner.LOGIN_TYPE(100);
    /**
     * Written only when loginType.recordStats is set; submitLogin subtracts it, so it is
     * meaningful only after launch.
     */
    public long startTime;

    /**
     * Empty until launch, which fetches it from ApiClient once and then keeps the cached value.
     */
    public String deviceId = "";

    /**
     * 退出登录
     */
    public static void logout(Context context) {
        // The current user is read before the session is cleared, so its login type can still pick
        // the runner that gets re-initialized.
        UserProfile user = UserManager.instance.getCurrentUser();
        LoginManager2.instance.saveSession("");
        LoginManager2.instance.clearSidInfo();
        // The factory may return null for a login type value; in that case no runner is
        // initialized, but the session and sid info are still cleared.
        Launcher runner = LoginRunnerFactory.create(user.loginType.value);
        if (null != runner) {
            runner.initialize(context);
        }
        snsAccount = null;
    }

    /**
     * 上报登录结果
     */
    public static void reportLoginStats(int result, int roleType, long duration, String msg, int iloginType) {
        XorCodec cipher = BitFormatter.cipherB;
        // Builds a send-only event. Each parameter name comes from the shared codec, and send()
        // fires the event once all five values are set.
        MetricsReporter eventReporter = MetricsReporter.newSendOnly(cipher.decode(new byte[]{}, new byte[]{}));
        eventReporter.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(result));
        eventReporter.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roleType));
        eventReporter.params.put(cipher.decode(new byte[]{}, new byte[]{}), Long.valueOf(duration));
        // A null message is sent as an empty string, so the event always carries this field.
        eventReporter.putString(cipher.decode(new byte[]{}, new byte[]{}), msg == null ? "" : msg);
        eventReporter.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(iloginType));
        eventReporter.send();
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void launch(Activity activity, UserProfile user, ResultCallback callback, boolean reconnect) {
        // Only records state here; the login work itself starts in submitLogin or performLogin.
        this.activity = activity;

        // The start time is skipped when stats are off, so submitLogin, which reports only under
        // the same flag, never uses a stale value.
        if (this.loginType.recordStats) {
            this.startTime = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = ApiClient.instance.getDeviceId();
        }
    }

    /**
     * 验证账号
     */
    public void verifyAccount(UserProfile account, final ResultCallback callback) {
        // Picks the lookup key from the flow's own login type. Types 104, 106 and 107 first let
        // PhoneUtils fill in the account and then join keyPrefix with coverUrl. Types 108 and 109
        // use hometown. Any other type returns at once and the callback is never invoked.
        int loginType = this.loginType.value;
        final String key;
        if (loginType == 104 ||
                loginType == 106 ||
                loginType == 107) {
            PhoneUtils.applyUserInfo(account);
            key = account.keyPrefix + account.coverUrl;
        } else if (loginType == 108 || loginType == 109) {
            key = account.hometown;
        } else {
            return;
        }

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The SDK is re-initialized, and its sids saved, only after ThreadGuard reports
                // initialization, so the sid info read below can come from this call.
                if (ThreadGuard.initialized) {
                    if (LoginManager2.instance.initSdk(true)) {
                        LoginManager2.instance.saveSids();
                    }
                }

                // Stays -1 when no sid info exists or the SDK returns nothing, so the callback
                // then gets -1 and null data.
                int ret = -1;
                GraphObject data = null;
                GraphRawObject obj = null;
                try {
                    LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
                    // The existence check needs both sid and sid signature, and is skipped
                    // entirely when getSidInfo returns null.
                    obj = sidInfo != null ?
                            UserManagerImpl.getInstance(AppManager.application).cmIsAccountExist(
                                    sidInfo.loginSid, sidInfo.loginSidSig, key,
                                    LoginManager2.getDeviceId(), LoginManager2.getSdkVersion()) : null;

                    if (obj != null) {
                        ret = obj.getRet();
                        data = obj.getData();
                    }

                    // When the SDK's IP-access state is not the domain-host step, an IOException
                    // is logged through handleError. The lookup result is still used.
                    if (Settings.getIpAccessable() != Settings.ACCESS_DOMAIN_HOST_STEP) {
                        byte[] encoded = {};
                        byte[] mask = {88, 67};
                        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                            if (j >= mask.length) {
                                j = 0;
                            }
                            encoded[i] ^= mask[j];
                        }
                        BaseLoginFlow.this.handleError(account, false,
                                new IOException(new String(encoded, StandardCharsets.UTF_8)));
                    }
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                    XorCodec cipher = BitFormatter.cipherB;
                    FileLogger.logEvent("", cipher.decode(new byte[]{}, new byte[]{}) + ret
                            + cipher.decode(new byte[]{}, new byte[]{}) + obj
                            + cipher.decode(new byte[]{}, new byte[]{}) + key);
                    // A nonzero return code carried by the exception replaces the current ret, so
                    // the callback reports the SDK's code and not -1.
                    if (e.getExceptionRet() != 0) {
                        ret = e.getExceptionRet();
                    }
                    // Sid info is cleared on an SDK failure so the next attempt re-initializes and
                    // obtains fresh sids.
                    LoginManager2.instance.clearSidInfo();
                    BaseLoginFlow.this.handleError(account, false, e);
                    callback.onResult(ret, (Object) null);
                }
                XorCodec cipher = BitFormatter.cipherB;
                FileLogger.logEvent("", cipher.decode(new byte[]{}, new byte[]{}) + ret
                        + cipher.decode(new byte[]{}, new byte[]{}) + obj
                        + cipher.decode(new byte[]{}, new byte[]{}) + key);
                String checkKey = cipher.decode(new byte[]{}, new byte[]{});
                // A return of 50804 shows a captcha built from checkKey with type 9 before the
                // callback runs.
                if (ret == 50804) {
                    AppManager.service.showCaptcha(new CaptchaInfo(checkKey, 9));
                }
                callback.onResult(ret, data);
            }
        });
    }

    /**
     * 提交执行登录操作
     */
    public void submitLogin(UserProfile account) {
        // Stamped before the request is queued so handleResponse's durations cover the whole
        // network round trip.
        lastLoginStartTime = System.currentTimeMillis();
        // Copies the flow's type onto the account, so later code reading account.loginType, such
        // as getAccountKey's fallback and handleResponse's recordStats check, sees this flow's
        // type.
        account.loginType = this.loginType;

        if (this.loginType.recordStats) {
            // Result 1 with the time elapsed since launch. For example, launch at 1000 ms and
            // submit at 4500 ms report 3500 with login-type flag 0.
            reportLoginStats(1, UserProfile.getRoleType(account), System.currentTimeMillis() - this.startTime, "", 0);
        }

        if (this.listener != null) {
            // Code 3 tells the listener the request has been submitted, before any network work
            // begins.
            this.listener.onResult(3, (Object) null);
        }

        int checkTime = LoginApi.DEFAULT_VALUE;

        // RequestFinisher runs with this flow and the account on the background executor.
        backgroundExecutor.execute(new RequestFinisher(this, account));
    }

    /**
     * Logs a login error for an account, with the message and cause unless force is true. A null
     * user exits at once, before anything is logged.
     */
    public void handleError(UserProfile user, boolean force, Exception e) {
        if (user == null) {
            return;
        }

        String networkInfo = "";
        String msg = "";
        try {
            // With force set, the exception's message and cause are ignored, so e may then carry
            // no detail.
            if (!force && e.getMessage() != null) {
                msg = e.getMessage();
                byte[] pattern = {22};
                byte[] mask = {48, -60};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    pattern[i] ^= mask[j];
                }
                // The pattern is passed to replaceAll as a regular expression, so every match is
                // removed from the message.
                msg = msg.replaceAll(new String(pattern, StandardCharsets.UTF_8), "");
            }

            if (!force && e.getCause() != null) {
                msg += "  " + e.getCause().toString();
                byte[] pattern = {96};
                byte[] mask = {70, 11};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    pattern[i] ^= mask[j];
                }
                msg = msg.replaceAll(new String(pattern, StandardCharsets.UTF_8), "");
                // Only an unknown-host cause triggers the collection of network info, which is
                // appended to the log line.
                if (e.getCause() instanceof UnknownHostException) {
                    AppManager.application.getApplicationContext();
                    networkInfo = NetworkUtil.getNetworkInfo();
                }
            }
            XorCodec cipher = BitFormatter.cipherB;
            FileLogger.logEvent("", cipher.decode(new byte[]{}, new byte[]{11, 90}) + getAccountKey(user)
                    + cipher.decode(new byte[]{}, new byte[]{}) + msg
                    + cipher.decode(new byte[]{}, new byte[]{}) + networkInfo);
        } catch (Exception ex) {
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixMask = {28, 74};
            for (int i = 0, j = 0; i < 10; i++, j++) {
                if (j >= prefixMask.length) {
                    j = 0;
                }
                prefix[i] ^= prefixMask[j];
            }
            StringBuilder builder1 = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(getAccountKey(user));
            byte[] label = {};
            byte[] labelMask = {32, 39};
            for (int i = 0, j = 0; i < 10; i++, j++) {
                if (j >= labelMask.length) {
                    j = 0;
                }
                label[i] ^= labelMask[j];
            }
            androidx.browser.trusted.e_2.b(builder1, new String(label, StandardCharsets.UTF_8), msg, "");
        }
        // Non-forced errors also log a stack trace of the current call site, showing who reported
        // the error.
        if (!force) {
            FileLogger.logEvent("", Log.getStackTraceString(new Throwable()));
        }
    }

    public void onFailure(int loginRole, GraphRawObject obj) {
        // For 4051 the sid info and stored session are kept. Any other code, including 1 from
        // handleResponse's failed session read, wipes both.
        if (loginRole != 4051) {
            LoginManager2.instance.clearSidInfo();
            LoginManager2.instance.saveSession("");
        }
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] mask = {-73, -61};
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            prefix[i] ^= mask[j];
        }
        FileLogger.logEvent("", builder.append(new String(prefix, StandardCharsets.UTF_8)).append(loginRole)
                .append(" ").append(this.getClass().getSimpleName()).toString());
        if (this.listener != null) {
            // The listener gets code 2 with the raw server object, which may be null when
            // handleResponse had no response.
            this.listener.onResult(2, obj);
        }
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess(UserProfile user, GraphRawObject obj) {
        // The InitTask is scheduled only when a valid user, an API account and the ready flag all
        // hold. The flag is cleared first, so repeated successes post the task once until
        // something sets it again.
        if (UserManager.instance.isValid() && ApiClient.instance.account != null && GameConfig.ready) {
            GameConfig.ready = false;
            byte[] first = {};
            byte[] firstMask = {35, -37};
            for (int i = 0, j = 0; i < 4; i++, j++) {
                if (j >= firstMask.length) {
                    j = 0;
                }
                first[i] ^= firstMask[j];
            }
            new String(first, StandardCharsets.UTF_8);
            byte[] second = {};
            byte[] secondMask = {70, 92};
            for (int i = 0, j = 0; i < 27; i++, j++) {
                if (j >= secondMask.length) {
                    j = 0;
                }
                second[i] ^= secondMask[j];
            }
            new String(second, StandardCharsets.UTF_8);
            // Runs InitTask on the main handler 60000 ms (one minute) after login.
            MainHandler.postDelayed2(new InitTask(), 60000L);
        }

        int score = Preferences.getInstance(AppManager.application).getScore();
        long lastSyncTime = Preferences.getInstance(AppManager.application).getLong(Preferences.LAST_SYNC_KEY, 0L);
        String sid = Preferences.getInstance(AppManager.application).getSid();
        XorCodec cipher = BitFormatter.cipherB;
        String tag = cipher.decode(new byte[]{}, new byte[]{});
        FileLogger.logEvent(tag, cipher.decode(new byte[]{}, new byte[]{}) + lastSyncTime
                + cipher.decode(new byte[]{}, new byte[]{}) + score
                + cipher.decode(new byte[]{}, new byte[]{}) + sid);

        // An empty stored sid triggers a metrics event carrying the last sync time and score,
        // while the login itself goes on below.
        if (TextUtils.isEmpty(sid)) {
            MetricsReporter eventReporter = MetricsReporter.newSendOnly(cipher.decode(new byte[]{}, new byte[]{}));
            eventReporter.params.put(cipher.decode(new byte[]{}, new byte[]{}), Long.valueOf(lastSyncTime));
            eventReporter.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(score));
            eventReporter.putString(cipher.decode(new byte[]{}, new byte[]{}), "");
            eventReporter.putString(cipher.decode(new byte[]{}, new byte[]{}), "");
            eventReporter.send();
        }

        final UserProfile accountName = user;
        // The follow-up request's reply goes to a ResponseHandler bound to this flow and the same
        // user.
        LoginApi.LoginRequest request = new LoginApi.LoginRequest(user, false, new ResponseHandler(this, accountName));
        HttpManager.getInstance().send(request);
    }

    /**
     * Builds the identifier used in log lines. A null account gives an empty string. Types 104,
     * 106 and 107 join keyPrefix with coverUrl, and 108 and 109 use hometown. Unlike
     * verifyAccount, it does not call PhoneUtils, and any other type falls back to the account's
     * own login type value, so an account of type 105 yields "105".
     */
    public String getAccountKey(UserProfile account) {
        if (account == null) {
            return "";
        }
        int loginType = this.loginType.value;
        final String key;
        if (loginType == 104 ||
                loginType == 106 ||
                loginType == 107) {
            key = account.keyPrefix + account.coverUrl;
        } else if (loginType == 108 || loginType == 109) {
            key = account.hometown;
        } else {
            key = account.loginType.value + "";
        }
        return key;
    }

    /**
     * @param prefix 拼接在类型标识后面的内容
     * @return 当前登录方式没有对应标识时返回空串
     */
    public String getTypeLabel(String prefix) {
        int accountType = this.loginType.value;
        String tokenKey = "";

        // Only types 101, 102, 103, 108 and 110 produce a label, each a two-byte label from a
        // repeating-key XOR followed by prefix. Every other type returns an empty string, which
        // the save methods treat as "skip".
        switch (accountType) {
            case 101: {
                byte[] label = {109, -97};
                byte[] mask = {91, -64};
                for (int i = 0, j = 0; i < label.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    label[i] ^= mask[j];
                }
                tokenKey = new String(label, StandardCharsets.UTF_8) + prefix;
                break;
            }
            case 102: {
                byte[] label = {-66, -83};
                byte[] mask = {-115, -14};
                for (int i = 0, j = 0; i < label.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    label[i] ^= mask[j];
                }
                tokenKey = new String(label, StandardCharsets.UTF_8) + prefix;
                break;
            }
            case 103: {
                byte[] label = {91, 3};
                byte[] mask = {105, 92};
                for (int i = 0, j = 0; i < label.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    label[i] ^= mask[j];
                }
                tokenKey = new String(label, StandardCharsets.UTF_8) + prefix;
                break;
            }
            case 108: {
                byte[] label = {68, 15};
                byte[] mask = {113, 80};
                for (int i = 0, j = 0; i < label.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    label[i] ^= mask[j];
                }
                tokenKey = new String(label, StandardCharsets.UTF_8) + prefix;
                break;
            }
            case 110: {
                byte[] label = {-14, -34};
                byte[] mask = {-58, -127};
                for (int i = 0, j = 0; i < label.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    label[i] ^= mask[j];
                }
                tokenKey = new String(label, StandardCharsets.UTF_8) + prefix;
                break;
            }
        }
        return tokenKey;
    }

    public void handleResponse(GraphRawObject rawObject, int requestType, int initialRet, UserProfile accountName, String checkKey, String userName) {
        // Like verifyAccount, logs an IOException through handleError when the SDK's IP-access
        // state is not the domain-host step, and then goes on processing.
        if (Settings.getIpAccessable() != Settings.ACCESS_DOMAIN_HOST_STEP) {
            byte[] encoded = {};
            byte[] mask = {74, -120};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            handleError(accountName, false, new IOException(new String(encoded, StandardCharsets.UTF_8)));
        }

        int loginRole = UserProfile.getRoleType(accountName);

        if (rawObject != null) {
            try {
                // The server's own return code replaces the one passed in. The parameter only
                // survives when rawObject is null, or for the catch block if getRet throws.
                initialRet = rawObject.getRet();
                XorCodec cipher = BitFormatter.cipherB;
                FileLogger.logEvent("", cipher.decode(new byte[]{}, new byte[]{-3, -37}) + initialRet
                        + cipher.decode(new byte[]{}, new byte[]{}) + getAccountKey(accountName));
                // The return code is reported as the suffix through saveUserToken, which does
                // nothing unless this flow's type has a label.
                saveUserToken("" + initialRet);
                GraphProxyLogin proxyLogin = rawObject.getData().cast(GraphProxyLogin.class);
                String captcha = proxyLogin.getCaptcha();
                // Each request type stores the captcha under its own preference key. Types 101,
                // 102 and 110 share one key, as do 106 and 109, and unlisted types store nothing.
                switch (requestType) {
                    case 101:
                    case 102:
                    case 110:
                        Preferences.getInstance(AppManager.application).putString(Preferences.CAPTCHA_KEY, captcha);
                        break;
                    case 104:
                        Preferences.getInstance(AppManager.application).putString(Preferences.CAPTCHA_KEY_104, captcha);
                        break;
                    case 106:
                    case 109:
                        Preferences.getInstance(AppManager.application).putString(Preferences.CAPTCHA_KEY_106, captcha);
                        break;
                    case 107:
                        Preferences.getInstance(AppManager.application).putString(Preferences.CAPTCHA_KEY_107, captcha);
                        break;
                    case 108:
                        Preferences.getInstance(AppManager.application).putString(Preferences.CAPTCHA_KEY_108, captcha);
                        break;
                    default:
                        break;
                }
                switch (initialRet) {
                    case 1:
                        // Login name and password go to preferences only when the account's type
                        // records stats, and empty values are never written, so earlier stored
                        // values are kept.
                        if (accountName.loginType.recordStats) {
                            if (!TextUtils.isEmpty(accountName.loginName)) {
                                Preferences.getInstance(AppManager.application).putString(Preferences.LOGIN_NAME_KEY, accountName.loginName);
                            }
                            if (!TextUtils.isEmpty(accountName.password)) {
                                Preferences.getInstance(AppManager.application).putString(Preferences.LOGIN_PASSWORD_KEY, accountName.password);
                            }
                        }

                        accountName.ssoToken = proxyLogin.getSsoToken();
                        accountName.accessToken = proxyLogin.getAccessToken();
                        FileLogger.logEvent("", cipher.decode(new byte[]{}, new byte[]{}) + "***"
                                + cipher.decode(new byte[]{}, new byte[]{}) + "***"
                                + cipher.decode(new byte[]{}, new byte[]{}) + "***");

                        // The session JSON holds the sid and both tokens. A JSONException is only
                        // logged, and the possibly partial object is still saved below.
                        JSONObject sessionObj = new JSONObject();
                        try {
                            sessionObj.put(cipher.decode(new byte[]{}, new byte[]{}), proxyLogin.getSid());
                            sessionObj.put(cipher.decode(new byte[]{}, new byte[]{}), accountName.ssoToken);
                            sessionObj.put(cipher.decode(new byte[]{}, new byte[]{}), accountName.accessToken);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            StringBuilder builder = new StringBuilder();
                            byte[] prefix = {};
                            byte[] mask = {-122, -22};
                            for (int i = 0, j = 0; i < 25; i++, j++) {
                                if (j >= mask.length) {
                                    j = 0;
                                }
                                prefix[i] ^= mask[j];
                            }
                            FileLogger.logEvent("", builder.append(new String(prefix, StandardCharsets.UTF_8)).append(ex.getMessage()).toString());
                        }
                        StringBuilder builder = new StringBuilder();
                        byte[] prefix = {};
                        byte[] mask = {-118, 1};
                        for (int i = 0, j = 0; i < 13; i++, j++) {
                            if (j >= mask.length) {
                                j = 0;
                            }
                            prefix[i] ^= mask[j];
                        }
                        FileLogger.logEvent("", builder.append(new String(prefix, StandardCharsets.UTF_8)).append("***").toString());
                        final String sessionString = sessionObj.toString();
                        // After saving, the session is read back. A null read-back is treated as a
                        // failure and reported as result 2, even though the server returned 1.
                        LoginManager2.instance.saveSession(sessionString);
                        LoginManager2.SessionInfo sessionFromDb = LoginManager2.instance.getSession();
                        if (sessionFromDb != null) {
                            reportLoginStats(1, loginRole, System.currentTimeMillis() - lastLoginStartTime, userName, 1);
                            onLoginSuccess(accountName, rawObject);
                        } else {
                            reportLoginStats(2, loginRole, System.currentTimeMillis() - lastLoginStartTime, userName, 1);
                            // Because 1 is not 4051, onFailure here also clears the session that
                            // was just saved.
                            onFailure(initialRet, rawObject);
                        }
                        break;
                    case 50800:
                        // Return codes 50800 to 50802 show a matching string resource through
                        // showError. They neither call onFailure nor report stats.
                        showError(R.string.iol, 50800);
                        break;
                    case 50801:
                        showError(R.string.ion, 50801);
                        break;
                    case 50802:
                        showError(R.string.iom, 50802);
                        break;
                    case 50804:
                        // Captcha type 2 here differs from the type 9 used by verifyAccount.
                        AppManager.service.showCaptcha(new CaptchaInfo(checkKey, 2));
                        break;
                    default:
                        // Any other code is reported as the result value itself, for example 50803
                        // reports result 50803.
                        reportLoginStats(initialRet, loginRole, System.currentTimeMillis() - lastLoginStartTime, userName, 1);
                        onFailure(initialRet, rawObject);
                        break;
                }
            } catch (Exception e) {
                // Any exception while parsing or saving is handled as a failure with the last
                // known ret and is also logged through handleError.
                e.printStackTrace();
                reportLoginStats(initialRet, loginRole, System.currentTimeMillis() - lastLoginStartTime, userName, 1);
                onFailure(initialRet, rawObject);
                handleError(accountName, false, e);
            }
        } else {
            // With no response object, the ret passed in by the caller is what gets reported and
            // forwarded.
            reportLoginStats(initialRet, loginRole, System.currentTimeMillis() - lastLoginStartTime, userName, 1);
            onFailure(initialRet, rawObject);

        }
    }

    public void onCancel(UserProfile account) {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixMask = {28, 105};
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= prefixMask.length) {
                j = 0;
            }
            prefix[i] ^= prefixMask[j];
        }
        StringBuilder builder1 = builder.append(new String(prefix, StandardCharsets.UTF_8));
        ILoginRunner.LOGIN_TYPE currentType = loginType;
        Object typeLabel;
        // A null loginType gets a fixed label in the log line; otherwise its numeric value is
        // logged.
        if (currentType == null) {
            byte[] label = {};
            byte[] labelMask = {-53, 97};
            for (int i = 0, j = 0; i < label.length; i++, j++) {
                if (j >= labelMask.length) {
                    j = 0;
                }
                label[i] ^= labelMask[j];
            }
            typeLabel = new String(label, StandardCharsets.UTF_8);
        } else {
            typeLabel = currentType.value;
        }
        FileLogger.logEvent("", builder1.append(typeLabel).toString());

        if (this.listener != null) {
            // The account is returned with code 1, and the listener is then dropped so the flow
            // sends it nothing further.
            this.listener.onResult(1, account);
            this.listener = null;
        }
    }

    /**
     * 上报登录相关信息
     */
    public void saveLoginInfo(String accountName, String pwd, String flagSuffix) {
        // Sends three string fields in one send-only event; a null or empty argument is sent as an
        // empty string.
        XorCodec cipher = BitFormatter.cipherB;
        MetricsReporter eventReporter = MetricsReporter.newSendOnly(cipher.decode(new byte[]{}, new byte[]{}));
        eventReporter.putString(cipher.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(accountName) ? "" : accountName);
        eventReporter.putString(cipher.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(pwd) ? "" : pwd);
        eventReporter.putString(cipher.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(flagSuffix) ? "" : flagSuffix);
        eventReporter.send();
    }

    public void saveUserName(String flagSuffix) {
        // The key comes from getTypeLabel, so only the five labelled login types report anything.
        String key = getTypeLabel(flagSuffix);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        byte[] first = {};
        byte[] firstMask = {-47, 104};
        for (int i = 0, j = 0; i < first.length; i++, j++) {
            if (j >= firstMask.length) {
                j = 0;
            }
            first[i] ^= firstMask[j];
        }
        String firstLabel = new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondMask = {-53, -76};
        for (int i = 0, j = 0; i < second.length; i++, j++) {
            if (j >= secondMask.length) {
                j = 0;
            }
            second[i] ^= secondMask[j];
        }
        saveLoginInfo(firstLabel, new String(second, StandardCharsets.UTF_8), key);
    }

    public void saveUserToken(String flagSuffix) {
        // Same path as saveUserName with its own pair of labels; handleResponse calls it with the
        // return code as the suffix.
        String key = getTypeLabel(flagSuffix);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        byte[] first = {};
        byte[] firstMask = {37, 9};
        for (int i = 0, j = 0; i < first.length; i++, j++) {
            if (j >= firstMask.length) {
                j = 0;
            }
            first[i] ^= firstMask[j];
        }
        String firstLabel = new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondMask = {58, 14};
        for (int i = 0, j = 0; i < second.length; i++, j++) {
            if (j >= secondMask.length) {
                j = 0;
            }
            second[i] ^= secondMask[j];
        }
        saveLoginInfo(firstLabel, new String(second, StandardCharsets.UTF_8), key);
    }

    public void saveUserPassword(String flagSuffix) {
        // Same path as saveUserName with its own pair of labels.
        String key = getTypeLabel(flagSuffix);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        byte[] first = {};
        byte[] firstMask = {32, -52};
        for (int i = 0, j = 0; i < first.length; i++, j++) {
            if (j >= firstMask.length) {
                j = 0;
            }
            first[i] ^= firstMask[j];
        }
        String firstLabel = new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondMask = {-90, -28};
        for (int i = 0, j = 0; i < second.length; i++, j++) {
            if (j >= secondMask.length) {
                j = 0;
            }
            second[i] ^= secondMask[j];
        }
        saveLoginInfo(firstLabel, new String(second, StandardCharsets.UTF_8), key);
    }

    public void showError(final int stringId, final int code) {
        // Posted to the main handler because it touches the activity's UI and may be called from
        // the background thread that runs handleResponse.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is dismissed only for a BaseActivity that is neither
                // destroyed nor finishing, which avoids touching a dead activity.
                if (activity != null && activity instanceof BaseActivity
                        && !activity.isDestroyed() && !activity.isFinishing()) {
                    ((BaseActivity) activity).dismissLoading();
                }
                ErrorCodeHandler current = ErrorCodeHandler.instance;
                // The string id and the return code are handed to the shared error handler for
                // display.
                ErrorCodeHandler.getInstance().report(stringId, new ErrorCodeHandler.ErrorCode2(code));
            }
        });
    }

    /**
     * Does nothing here; the state listener is ignored.
     */
    public void setCallback(UpdateChecker.StateListener callback) {
    }

    /**
     * Subclasses supply the login steps for their own login type.
     */
    public abstract void performLogin(UserProfile account);
}
