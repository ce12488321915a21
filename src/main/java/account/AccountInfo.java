package account;

import app.session.UserManager;

/**
 * A user as a profile card shows it.
 */
public class AccountInfo {
    public String userId;
    public String nickname;
    public int level;
    public int gender;
    public int verifyType;
    public String avatarUrl;

    /** The signed-in user's id. */
    public static String getUserId() {
        return UserManager.instance.getToken();
    }

    /** Any verify type above 0 is a verified account. */
    public static boolean isVerified(int verifyType) {
        return verifyType > 0;
    }
}
