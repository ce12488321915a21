package login;

import android.app.Activity;
import android.content.Intent;

import app.session.UserProfile;

public interface LoginService {

    void setPendingTarget(Activity activity, Intent intent, Class<?> target);

    void startLogin(Activity activity, int traceId, int action, int flag, Intent next, UserProfile user);
}
