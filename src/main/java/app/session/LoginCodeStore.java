package app.session;

import app.config9.AccountManager2;

/**
 * Keeps the login code the user last signed in with, beside the other account data.
 */
public class LoginCodeStore {

    public static final LoginCodeStore instance = new LoginCodeStore();

    public static final String KEY_LOGIN_CODE = "login_code";

    public void saveCode(String code) {
        AccountManager2.getInstance().putString(KEY_LOGIN_CODE, code == null ? "" : code);
    }
}
