package loginimpl;

import android.app.Activity;
import android.content.Intent;

import app.main.MainActivity;
import app.session.UserProfile;
import login.LoginService;

public class LoginServiceImpl implements LoginService {

    // the page the intent opens once the login is done
    public Class<?> pendingTarget;

    @Override
    public void setPendingTarget(Activity activity, Intent intent, Class<?> target) {
        pendingTarget = target;
        if (intent != null) {
            intent.setClass(activity, target);
        }
    }

    @Override
    public void startLogin(Activity activity, int traceId, int action, int flag, Intent next, UserProfile user) {
        MainActivity.startWithLogin(activity, traceId, action, flag, next, user);
    }
}
