/*
 * Result callback that ignores the status and data it receives. It clears the settings activity's
 * hobby flag, saves the flag with the current user token through CommonHelper into the app
 * preferences, and then redraws the hobby toggle.
 */
package app.live.ui3;

import app.main.SettingsActivity;

import app.media2.ResultCallback;

import app.session.UserManager;

import app.support2.Preferences;

import app.core3.AppManager;

import app.dialog3.CommonHelper;

/**
 * Turns the hobby flag off, saves it and refreshes the toggle.
 */
public class RefreshCallback implements ResultCallback {
    public final SettingsActivity host;
    public RefreshCallback(SettingsActivity host) { this.host = host; }

    @Override public void onResult(int status, Object data) {
        host.hobbyOn = false;
        Preferences p = Preferences.forContext(AppManager.application);
        String token = UserManager.INSTANCE.getToken();
        // The flag is read back after being cleared above, so false is always the value saved.
        boolean hobbyOn = host.hobbyOn;
        CommonHelper.appendAndSendFlag(CommonHelper.newBuilderFor(p), Preferences.STAT_KEY, token, p, hobbyOn);
        host.refreshHobbyToggle();
    }
}
