package account;

import app.session.UserManager;

/**
 * The signed-in account's key and token.
 */
public class AccountStore {
    public static final String KEY = "KEY";

    public static String getToken() {
        return UserManager.instance.getToken();
    }
}
