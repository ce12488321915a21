/*
 * Runnable that completes the start of a login. When ThreadGuard reports initialization it first
 * asks LoginManager2 to initialize its SDK, then hands the stored profile to the flow's
 * performLogin, and finally logs the time since BaseLoginFlow.lastLoginStartTime.
 */
package app.request11;

import app.connection.FileLogger;
import app.factory.LoginManager2;
import app.session.UserProfile;
import app.support2.ThreadGuard;

import java.nio.charset.StandardCharsets;

public class RequestFinisher implements Runnable {
    public final UserProfile request;
    public final BaseLoginFlow handler;

    public RequestFinisher(BaseLoginFlow handler, UserProfile profile) {
        this.handler = handler;
        this.request = profile;
    }

    @Override
    public void run() {

        // saveSids runs only when initSdk(true) returns true, and both steps finish before
        // performLogin is called.
        if (ThreadGuard.initialized) {
            LoginManager2 mgr = LoginManager2.instance;
            if (mgr.initSdk(true)) {
                mgr.saveSids();
            }
        }

        handler.performLogin(request);

        // The log line is a decoded prefix followed by the elapsed milliseconds.
        byte[] d = new byte[] {};
        byte[] key = new byte[]{56, 121};
        for (int i = 0, j = 0; i < d.length; i++, j++) { if (j >= key.length) { j = 0; } d[i] ^= key[j]; }
        StringBuilder sb = new StringBuilder();
        sb.append(new String(d, StandardCharsets.UTF_8));
        String msg = sb.append(System.currentTimeMillis() - BaseLoginFlow.lastLoginStartTime).toString();
        FileLogger.logEvent("", msg);
    }
}
