package userfetch;

import android.text.TextUtils;

import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.UserInfo;

import app.media2.ResultCallback;
import app.session.UserProfile;

/** Takes a user's freshly loaded profile into the letter store when the user's state changed. */
public class UserFetchCallback implements ResultCallback {

    /** Whether a state change of a single user loads that user's profile again. */
    public static volatile boolean enabled = true;

    public final DataController controller;

    public UserFetchCallback(DataController controller) {
        this.controller = controller;
    }

    public static boolean isBlank(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1 && data instanceof UserProfile) {
            controller.updateUserInfo(UserInfo.fromProfile((UserProfile) data));
        }
    }
}
