/*
 * Launches the badge wall with the current user's token and reports a stat. When the session
 * tracker allows tracking, it also dispatches id 12 through CallbackRegistry with the tracker's
 * session key and two null arguments.
 */
package app.click4;

import android.view.View;

import app.badge2.BadgeWallActivity;
import app.core3.AppManager;
import app.session.UserManager;
import app.util.CallbackRegistry;
import app.util.SessionTracker;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ReportClickListener implements View.OnClickListener {

    public final SettingsMenu host;

    public ReportClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        String token = UserManager.instance.getToken();
        BadgeWallActivity.launch(host.context, token);
        StatsReporter.report(1534, "");

        // The tracker is requested with the application context taken from AppManager.getAppContext(),
        // and requireNonNull throws if none comes back.
        SessionTracker tracker = SessionTracker.getInstance(AppManager.getAppContext().getApplicationContext());
        Objects.requireNonNull(tracker);

        // canTrack is static, so it decides the dispatch whatever instance was returned above.
        if (SessionTracker.canTrack()) {
            CallbackRegistry.dispatch(12, SessionTracker.sessionKey, null, null);

            byte[] trans_bytes = new byte[]{-20,51,-35,123,-53,62,-52,123,-37,52,-42,63,-47,47,-47,52,-42,40,-104,51,-39,45,-35,123,-38,62,-35,53,-104,54,-35,47,-104,119,-104,61,-47,41,-35,57,-39,40,-35,123,-38,62,-33,50,-42,123,-52,41,-39,56,-45,123,-29,47,-54,58,-37,48,-3,45,-35,53,-52,97,-37,55,-47,56,-45,4,-52,51,-54,62,-35,4,-56,41,-47,45,-47,55,-35,60,-35,40,-27};
            byte[] key_bytes = new byte[]{-72,91};
            // XOR with a repeating key
            for (int i = 0, j = 0; i < trans_bytes.length; ++i, ++j) {
                if (j >= key_bytes.length) j = 0;
                trans_bytes[i] ^= key_bytes[j];
            }
            String s = new String(trans_bytes, StandardCharsets.UTF_8);
        }

        // The click is tracked whether or not tracking was allowed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
