/*
 * Runs one of three actions, picked by an integer code, against a web view delegate. Code 0 opens
 * a page through the app service, code 1 reloads the delegate's chat SDK when it has one, and any
 * other code opens the user page only while a user is logged in.
 */
package app.util;

import com.beldetia.livesdk.ChatFraSdk;

import app.core3.AppManager;
import app.session.UserManager;
import web.CommonWebViewDelegate;
import app.dialog6.AppServiceImpl;

public final class ActionRunnable implements Runnable {
    public final int action;

    public final CommonWebViewDelegate host;

    public ActionRunnable(CommonWebViewDelegate javaScriptBase, int i) {
        this.action = i;
        this.host = javaScriptBase;
    }
    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ((AppServiceImpl) AppManager.service).openPage(host.activity);
                return;
            }
            case 1: {
                ChatFraSdk sdk = host.getChatSdk();
                // When the delegate has no chat SDK, nothing is reloaded.
                if (sdk != null) {
                    sdk.reload();
                }
                return;
            }
            default: {
                // When no user is logged in, this action does nothing.
                if (UserManager.instance.isLoggedIn()) {
                    AppManager.service.openUserPage(host.activity);
                }
                return;
            }
        }
    }
}
