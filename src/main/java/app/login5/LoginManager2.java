/*
 * Runs login type 301 by reusing a cached server reply where possible. The constructor rebuilds a
 * PendingResult from the string AccountManager2 holds under cacheKey. performLogin finishes at
 * once from that result, or else calls requestLogin, which sends one SignedRequest at a time. A
 * successful reply is stored and becomes the new pending result before finish is called. The
 * fields pending, loading and listener tie these steps together, and finish clears listener so
 * each launch is answered once.
 */
package app.login5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.async.MainHandler;
import app.codec.CodecHolder;
import app.config9.AccountManager2;
import app.connection.FileLogger;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.session.ApiClient;
import app.session.UserProfile;
import app.sign.SignedRequest;
import app.user.UserSession;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.login.presenter.ILoginRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager2 extends BaseLoginFlow {
    public static final String cacheKey = new String(new byte[]{}, StandardCharsets.UTF_8);
    /**
     * Created when the class loads, so the constructor's cache read happens at that moment.
     */
    public static LoginManager2 instance = new LoginManager2();
    /**
     * Set by the constructor or by a successful reply; set to null by requestLogin before a new
     * request and by ClearTokenTask.
     */
    public PendingResult pending = null;
    /**
     * Guards requestLogin so that only one request is in flight; the response handler resets it
     * after finish.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public String loginCode = "";

    /**
     * resultCode 1 means success, and hasPendingResult also requires data to be a UserProfile and
     * account to be non-empty.
     */
    public static class PendingResult {
        public int resultCode;

        public Object data;
        public String account;
        public String secret;
    }

    public LoginManager2() {
        this.loginType.isThirdParty = false;
        this.loginType.value = 301;
        String logResp = AccountManager2.getInstance().getString(cacheKey, "");
        UserProfile data = UserProfile.fromJson(logResp, 1);
        String account = ApiClient.instance.parseResultField(logResp);
        String secret = ApiClient.instance.parseData(logResp);
        // The restored profile gets the same login type value, 301, that is set on loginType
        // above.
        if (data != null) {
            data.loginType = new ILoginRunner.LOGIN_TYPE(301);
        }
        // Without both a profile and an account, pending stays null and performLogin falls through
        // to requestLogin.
        if (data != null && !TextUtils.isEmpty(account)) {
            PendingResult pendingResult = new PendingResult();
            this.pending = pendingResult;
            pendingResult.resultCode = 1;
            pendingResult.data = data;
            pendingResult.account = account;
            pendingResult.secret = secret;
            new String(new byte[]{}, StandardCharsets.UTF_8);
            new String(new byte[]{}, StandardCharsets.UTF_8);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void launch(Activity activity, UserProfile targetAccount, ResultCallback listener, boolean checkCache) {
        super.launch(activity, targetAccount, listener, checkCache);
        this.listener = listener;
        submitLogin(targetAccount);
    }

    @Override
    public void performLogin(UserProfile mcontext) {
        // A valid cached result skips the network.
        if (hasPendingResult()) {
            finish(this.pending.resultCode, this.pending.data);
        } else {
            requestLogin();
        }
    }

    public final void finish(int resultCode, Object data) {
        if (this.listener == null) {
            return;
        }
        if (hasPendingResult()) {
            ApiClient.instance.setToken(this.pending.account);
            onCancel((UserProfile) this.pending.data);
            JSONObject session = new JSONObject();
            // If a put fails, the error is logged and the partly filled session is still saved.
            try {
                session.put(CodecHolder.codec.decode(new byte[]{}, new byte[]{97, -39}), "");
                session.put(CodecHolder.codec.decode(new byte[]{}, new byte[]{}), "");
                session.put(CodecHolder.codec.decode(new byte[]{}, new byte[]{}), this.pending.secret);
            } catch (JSONException e) {
                e.printStackTrace();
                FileLogger.logEvent("", new StringBuilder(new String(new byte[]{}, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
            }
            FileLogger.logEvent("", new StringBuilder(new String(new byte[]{}, StandardCharsets.UTF_8)).append(session).toString());
            app.factory.LoginManager2.instance.saveSession(session.toString());
            UserSession.onLogin((UserProfile) this.pending.data);
            // The elapsed time is measured from lastLoginStartTime, which is set outside this
            // class.
            this.reportLoginStats(1, 20, System.currentTimeMillis() - lastLoginStartTime, "", 1);
        } else {
            this.listener.onResult(resultCode, SignedRequest.parseCode(data));
            this.reportLoginStats(SignedRequest.parseCode(data), 20, System.currentTimeMillis() - lastLoginStartTime, "", 1);
        }
        this.listener = null;
    }

    public final boolean hasPendingResult() {
        // For example, resultCode 1 and a UserProfile with an empty account still give false.
        if (this.pending == null || this.pending.resultCode != 1 || this.pending.data == null || !(this.pending.data instanceof UserProfile) || TextUtils.isEmpty(this.pending.account)) {
            return false;
        }
        return true;
    }


    public void requestLogin() {
        if (!hasPendingResult()) {
            if (this.loading.compareAndSet(false, true)) {
                // Clears any earlier result so that a failed reply cannot leave an old account in
                // use.
                this.pending = null;
                new String(new byte[]{}, StandardCharsets.UTF_8);
                new String(new byte[]{}, StandardCharsets.UTF_8);
                ApiClient.instance.getToken();
                String token = ApiClient.instance.getToken();
                ResultCallback localCallback = new ResultCallback() {
                    @Override
                    public void onResult(final int resultCode, final Object data) {
                        // The result is handled through MainHandler.post2, so pending, finish and
                        // loading are updated inside that posted Runnable.
                        MainHandler.post2(new Runnable() {
                            @Override
                            public void run() {
                                // Only a success carrying a String is parsed, using profile flag
                                // 3.
                                if (resultCode == 1 && (data instanceof String)) {
                                    String dataStr = (String) data;
                                    UserProfile userProfile = UserProfile.fromJson(dataStr, 3);
                                    String userId = ApiClient.instance.parseResultField(dataStr);
                                    String token = ApiClient.instance.parseData(dataStr);
                                    // If the profile or userId is missing, nothing is cached and
                                    // pending stays null, so finish takes the listener branch.
                                    if (userProfile != null && !TextUtils.isEmpty(userId)) {
                                        AccountManager2.getInstance().putString(new String(new byte[]{}, StandardCharsets.UTF_8), dataStr);
                                        PendingResult res = new PendingResult();
                                        LoginManager2.this.pending = res;
                                        LoginManager2.this.pending.resultCode = resultCode;
                                        LoginManager2.this.pending.data = userProfile;
                                        LoginManager2.this.pending.account = userId;
                                        LoginManager2.this.pending.secret = token;
                                    }
                                }
                                // finish runs before loading is reset, so a requestLogin made
                                // during finish is rejected.
                                LoginManager2.this.finish(resultCode, data);
                                LoginManager2.this.loading.set(false);
                            }
                        });
                    }
                };
                SignedRequest req = new SignedRequest(token, localCallback);
                HttpManager.getInstance().enqueue(req);
                return;
            }
            new String(new byte[]{}, StandardCharsets.UTF_8);
            new String(new byte[]{}, StandardCharsets.UTF_8);
            return;
        }
        new String(new byte[]{}, StandardCharsets.UTF_8);
        new String(new byte[]{}, StandardCharsets.UTF_8);
    }
}
