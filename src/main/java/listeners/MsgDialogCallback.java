/*
 * Handles the recharge dialog's buttons. A click opens the app's system settings page through the
 * host activity and reports event 15301; closing only reports 15302.
 */
package listeners;

import app.dialog6.PermissionHelper;
import app.util.StatsReporter;
import com.beldetia.letter.view.fragment.MsgFragment;
import com.beldetia.user.fra.BaseFra;

import recharge.RechargeRequester;

/**
 * {@link RechargeRequester.Callback} implementation wired into {@link MsgFragment}'s dialog.
 */
public class MsgDialogCallback implements RechargeRequester.Callback {

    public final MsgFragment fragment;

    public MsgDialogCallback(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        // The activity field is read through the fragment's BaseFra type.
        BaseFra baseFragment = fragment;
        PermissionHelper.openAppDetailsSettings(baseFragment.attachedActivity);
        StatsReporter.report(15301, "");
    }

    @Override
    public void onClose() {
        StatsReporter.report(15302, "");
    }
}
