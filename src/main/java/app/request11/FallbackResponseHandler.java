/*
 * Handles the result of the second login request that ResponseHandler sends when the first attempt
 * reports code 4. Each result is logged with the account key and reported through
 * BaseLoginFlow.reportLoginStats, timed from BaseLoginFlow.lastLoginStartTime. A code of 1 with a
 * LoginApi.LoginResult2 sets the logged-in preference, saves the returned profile through
 * UserManager and finishes the flow through owner.onCancel. Any other result either schedules a
 * captcha step on the UI thread or reports code 2 to the owner's listener.
 */
package app.request11;

import app.async.MainHandler;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.factory.LoginApi;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest;
import app.session.UserProfile;
import app.support2.Preferences;
import app.util.SessionTracker;
import app.util4.BitFormatter;

import app.session.UserManager;
public class FallbackResponseHandler implements ResultCallback {
    public final BaseLoginFlow owner;
    /**
     * The profile the login was made for; its role type goes into the stats, and for login type
     * 104 its extra is copied onto the returned profile.
     */
    public final UserProfile request;

    public FallbackResponseHandler(BaseLoginFlow owner, UserProfile request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResult(int code, Object data) {
        {
            FileLogger.logEvent("", BitFormatter.cipherB.decode(new byte[] {}, new byte[] {})
                    + code + BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}) + owner.getAccountKey(request));
        }
        // The elapsed time uses the static start stamp that RequestFinisher and ResponseHandler
        // also read, so it covers the whole login rather than just this request.
        BaseLoginFlow.reportLoginStats(code, UserProfile.getRoleType(request),
                System.currentTimeMillis() - BaseLoginFlow.lastLoginStartTime, "", 2);
        if (code == 1 && data instanceof LoginApi.LoginResult2) {
            LoginApi.LoginResult2 result = (LoginApi.LoginResult2) data;
            {
                Preferences.getInstance(AppManager.application.getApplicationContext())
                        .putBoolean(Preferences.keyLoggedIn, true);
            }
            UserProfile profile = result.info;
            // For login type 104 the request's extra replaces whatever the returned profile holds,
            // and this happens before the profile is saved.
            if (profile.loginType.value == 104) {
                profile.extra = request.extra;
            }
            UserManager.instance.saveUser(profile);
            SessionTracker.getInstance(AppManager.getAppContext())
                    .logEvent(BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}), null, null);
            owner.onCancel(profile);
            FileLogger.logEvent("", BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}) + (System.currentTimeMillis() - BaseLoginFlow.lastLoginStartTime));
        } else {
            // login failed
            UserProfile guest = new UserProfile();
            guest.loginType = owner.loginType;
            // A captcha response goes to a UI-thread runnable built with this handler and tag 23,
            // and the listener is not told of a failure.
            if (BaseRequest.isCaptchaResponse(data)) {
                MainHandler.runOnUiThread(new androidx.core.widget.b_2(this, 23));
            } else {
                if (owner.listener != null) {
                    owner.listener.onResult(2, BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}));
                }
            }
        }
    }
}
