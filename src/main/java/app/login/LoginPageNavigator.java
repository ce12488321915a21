package app.login;

import android.content.Context;

import homeconfig.HelpLinkHandler;

/** The login page behind its help links: the pages they open start from its context. */
public class LoginPageNavigator implements HelpLinkHandler {
    public final Context context;

    public LoginPageNavigator(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
