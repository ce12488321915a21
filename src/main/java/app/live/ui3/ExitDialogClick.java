/*
 * Click handler on the account settings screen. It passes the current user id to the analytics and
 * clears the app preferences. It then builds a confirmation dialog whose negative, positive and
 * dismiss listeners all act on the same host, and finally reports event 11 and records the click.
 */
package app.live.ui3;

import android.view.View;

import com.beldetia.security.util.CustomAlertDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.main.AccountSettingsActivity;
import app.session.UserManager;
import app.support2.Preferences;
import analytics.Analytics;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes the current user id to the analytics, clears the preferences and shows a
 * confirmation dialog on the account settings screen, then reports event 11.
 */
public class ExitDialogClick implements View.OnClickListener {
    public final AccountSettingsActivity activity;

    public ExitDialogClick(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The user id is handed to the analytics before the preferences are cleared.
        Analytics.setUserId(UserManager.instance.getCurrentUser().userId);
        Preferences.getInstance(AppManager.getAppContext()).clear();
        AtomicBoolean unused = Analytics.reportFlag;

        AccountSettingsActivity host = activity;
        String unused2 = AccountSettingsActivity.KEY_STR;
        Objects.requireNonNull(host);
        // This one-element array is a mutable flag shared by the confirm and dismiss listeners, so
        // a value set by one is seen by the other.
        boolean[] listenerFlag = new boolean[1];
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(host);
        builder.setMessage(R.string.bnt);
        builder.setNegativeButton(R.string.ayx, new DialogClickListener(host));
        builder.setPositiveButton(R.string.gte, new ConfirmDialogListener(host, listenerFlag));
        // The dismiss listener is attached to the dialog that createAndShow returns, so it is set
        // only after the dialog is shown.
        builder.createAndShow(true).dismissListener = new DialogDismissListener2(host, listenerFlag);

        // Event 11 is reported as soon as the dialog appears, before the user picks a button.
        activity.reportEvent(11);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
