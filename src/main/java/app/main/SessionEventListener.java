/*
 * Handles an AppVersion result by storing it in the user's settings and, if the home fragment
 * exists, adjusting the home screen on host.handler. A preference read through
 * CommonHelpers.appendAndTest under a decoded key, together with version.version and a device feature
 * check, decides whether to report a stats event, write a flag under a second decoded key and open
 * page 1. Filter visibility and the ScreenCapture default size are updated in every case that gets
 * past the fragment check.
 */
package app.main;

import app.media2.ResultCallback;

import app.camera.ScreenCapture;

import app.chat11.CommonHelpers;

import app.dialog3.CommonHelper;

import app.content.AppVersion;

import app.core3.AppManager;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.support2.Preferences;

import app.session.UserManager;

import app.util.DeviceChecks;
import app.util.StatsReporter;

public class SessionEventListener implements ResultCallback {
    public final MainActivity host;

    public SessionEventListener(MainActivity activity) {
        this.host = activity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int code, final Object data) {
        if (code == 1 && (data instanceof AppVersion)) {
            this.host.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    AppVersion version = (AppVersion) data;
                    // The version is saved before the homeFragment check, so it is stored even
                    // when there is no home fragment to update.
                    UserManager.instance.getSettings().stats = version;
                    if (host.homeFragment == null) {
                        return;
                    }
                    Preferences prefs = Preferences.forContext(AppManager.getAppContext());
                    String token = UserManager.instance.getToken();
                    StringBuilder builder = CommonHelper.newBuilderFor(prefs);
                    // The preference key is decoded by XORing with a repeating two-byte key.
                    // appendAndTest gets the builder, key, token, prefs and a default of false.
                    byte[] keyBytes = {-128, -93, -122, -77, -128, -88, -83, -77, -127, -93, -128, -75, -83, -89, -121,
                            -78, -99, -103, -104, -77, -97, -74};
                    byte[] xorKey = {-14, -58};
                    for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                        if (k >= xorKey.length) {
                            k = 0;
                        }
                        keyBytes[i] ^= xorKey[k];
                    }
                    // All three must hold to open page 1: appendAndTest returns false,
                    // version.version equals 2, and DeviceChecks.isFeatureEnabled() is true.
                    if (!CommonHelpers.appendAndTest(builder, new String(keyBytes, StandardCharsets.UTF_8), token, prefs, false) && version.version == 2 && DeviceChecks.isFeatureEnabled()) {
                        StatsReporter.report(100004, "");
                        Preferences prefs2 = Preferences.forContext(AppManager.getAppContext());
                        String token2 = UserManager.instance.getToken();
                        StringBuilder builder2 = CommonHelper.newBuilderFor(prefs2);
                        byte[] keyBytes2 = {110, -40, 104, -56, 110, -45, 67, -56, 111, -40, 110, -50, 67, -36, 105, -55,
                                115, -30, 118, -56, 113, -51};
                        byte[] xorKey2 = {28, -67};
                        for (int i = 0, k = 0; i < keyBytes2.length; i++, k++) {
                            if (k >= xorKey2.length) {
                                k = 0;
                            }
                            keyBytes2[i] ^= xorKey2[k];
                        }
                        // A second decoded key is written with true through appendAndSendFlag
                        // before page 1 is opened.
                        CommonHelper.appendAndSendFlag(builder2, new String(keyBytes2, StandardCharsets.UTF_8), token2, prefs2, true);
                        host.homeFragment.openPage(1);
                    }
                    // These updates run on every result that reaches this point, whichever branch
                    // ran. The capture defaults become 544 by 960.
                    host.homeFragment.updateFilterVisibility();
                    Objects.requireNonNull(version);
                    ScreenCapture.defaultWidth = 544;
                    ScreenCapture.defaultHeight = 960;
                }
            });
        }
    }
}
