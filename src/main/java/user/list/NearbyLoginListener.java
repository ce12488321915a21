/*
 * Recharge-listener callback for the nearby user list. A click opens the profile edit screen from
 * the adapter's activity with 18 and reports event 15212; closing does nothing.
 */
package user.list;

import androidx.fragment.app.FragmentActivity;

import com.beldetia.user.adapter.NearByUserListAdapter;

import recharge.RechargeRequester;

import app.room.callbacks.ProfileEditActivity;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import java.util.Objects;

public class NearbyLoginListener implements RechargeRequester.RechargeListener {
    public final NearByUserListAdapter adapter;

    public NearbyLoginListener(NearByUserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick() {
        ActivityHelper helper = SessionManager.getInstance().session;
        FragmentActivity activity = adapter.activity;
        // requireNonNull ends the click with an exception before anything opens if the session
        // helper is null.
        Objects.requireNonNull((ActivityLauncher) helper);
        ProfileEditActivity.start(activity, 18);
        StatsReporter.reportSimpleEvent(15212, "");
    }

    @Override
    public void onClose() {
    }
}
