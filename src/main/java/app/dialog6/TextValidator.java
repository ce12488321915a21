package app.dialog6;

import android.text.TextUtils;
import android.util.Patterns;

/** The text checks of the user pages, and the kinds of those pages. */
public class TextValidator {

    public static boolean enabled;

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public enum FollowType {
        FOLLOWING, FOLLOWERS, FRIEND
    }

    public enum PageKind {
        FOLLOWING, FOLLOWERS, RECOMMEND, FAMILY, KINGDOM
    }

    public enum PageType {
        ME, ME_TAG, RECOMMEND
    }
}
