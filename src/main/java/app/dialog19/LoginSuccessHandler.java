/*
 * Completes a login request. The loading indicator is always dismissed, and only on code 1 is the
 * profile's login status set to 0, the session switched to that profile and the launch dialog
 * shown for the view's mode.
 */
package app.dialog19;

import app.download4.AppConfig;
import app.error2.SessionManager;
import app.login.BaseRequestActivity;
import app.media2.ResultCallback;
import app.session.UserProfile;

public class LoginSuccessHandler implements ResultCallback {
    public final BaseRequestActivity view;
    public final UserProfile model;

    public LoginSuccessHandler(BaseRequestActivity view, UserProfile model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onResult(int code, Object obj) {
        this.view.dismissLoading();
        if (code == 1) {
            // The status is reset before switchUser, so the session receives the profile with its
            // updated status.
            this.model.loginStatus = 0;
            SessionManager.switchUser(this.model);
            AppConfig.route(this.view, this.view.mode);
        }
    }
}
