/*
 * Clears the account string stored in AccountManager2 and drops the owner's pending result. After
 * it runs, LoginManager2.hasPendingResult is false, so the next requestLogin sends a fresh
 * request.
 */
package app.login5;

import app.config9.AccountManager2;

import java.nio.charset.StandardCharsets;

public class ClearTokenTask implements Runnable {
    public final LoginManager2 owner;

    public ClearTokenTask(LoginManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AccountManager2.getInstance().putString(new String(new byte[]{}, StandardCharsets.UTF_8), "");
        this.owner.pending = null;
    }
}
