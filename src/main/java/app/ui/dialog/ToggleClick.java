package app.ui.dialog;

import android.view.View;

import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.BoostGuideDialog;

/**
 * Click handler for BoostGuideDialog's agree checkbox. It stores the inverted selection as a
 * per-user flag keyed by the session token, then flips the view to match.
 */
public class ToggleClick implements View.OnClickListener {

    public final BoostGuideDialog owner;

    public ToggleClick(BoostGuideDialog owner) {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
        // The stored value is computed before setSelected runs, so both lines start from the same
        // pre-click state and end up agreeing.
        preferences.setUserFlag(UserManager.instance.getToken(), !owner.agreeCheck.isSelected());
        owner.agreeCheck.setSelected(!owner.agreeCheck.isSelected());

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
