/*
 * Handles a tap on the popup's link. It opens the followers list from the top activity and
 * dismisses the popup. It then sends a metrics event with the source text, the account name and a
 * fixed type value, and finally records the click for Sensors analytics.
 */
package popup2;

import android.app.Activity;
import android.view.View;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.home2.FollowListActivity;
import app.navigation.SessionManager;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.ActivityLauncher;
import app.util.CryptoTables;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class DismissClickListener implements View.OnClickListener {

    public DismissClickListener(BottomPopup popup, String source) {
        this.popup = popup;
        this.text = source;
    }

    public final BottomPopup popup;
    /**
     * The source channel from the popup, sent as an empty string when null.
     */
    public final String text;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final Activity activity;
        activity = AppManager.service.getTopActivity();
        // The result is discarded; this throws before launching if the session is null or not an
        // ActivityLauncher.
        Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
        FollowListActivity.launchFollowers(activity, 0);
        this.popup.dismiss();
        byte[] eventNameBytes = {};
        XorCodec codec = CryptoTables.codec;
        MetricsReporter appUsage = MetricsReporter.newSendOnly(codec.decode(eventNameBytes, new byte[]{}));
        {
            String key = codec.decode(new byte[]{}, new byte[]{});
            appUsage.putString(key, text != null ? text : "");
        }
        {
            String key = codec.decode(new byte[]{}, new byte[]{});
            String accountName = UserManager.instance.getAccount().accountName;
            appUsage.putString(key, accountName != null ? accountName : "");
        }
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        // Stored as an integer straight into params rather than through putString.
        appUsage.params.put(typeKey, 2);
        appUsage.send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
