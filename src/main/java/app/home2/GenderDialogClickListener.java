/*
 * Opens the gender filter dialog from HomeTabsFragment, at most one at a time. The fragment's
 * genderFilter field serves as the guard: it is set when the dialog is built and cleared by the
 * dialog's dismiss listener. A chosen gender is reported, written to GenderState and pushed to the
 * child fragments.
 */
package app.home2;

import android.content.DialogInterface;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;
import gender.GenderState;

public class GenderDialogClickListener implements View.OnClickListener {
    public final HomeTabsFragment host;

    public GenderDialogClickListener(HomeTabsFragment fragment) {
        this.host = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A second tap while a dialog is open only records the click.
        if (this.host.genderFilter != null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        StatsReporter.report(307, "");
        this.host.genderFilter = new GenderConfig(this.host.attachedActivity, GenderState.getGender());
        GenderConfig config = this.host.genderFilter;
        config.selectListener = new GenderConfig.OnGenderSelectedListener() {
            public void onGenderSelected(GenderConfig.GENDER g) {
                switch (g) {
                    case ALL:
                        StatsReporter.report(301, "");
                        break;
                    case MALE:
                        StatsReporter.report(302, "");
                        break;
                    case FEMALE:
                        StatsReporter.report(303, "");
                        break;
                    default:
                        break;
                }
                // Stored before the refresh so the child fragments read the new value.
                GenderState.gender = g;
                GenderDialogClickListener.this.host.refreshChildFragments();
            }
        };
        config.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without this reset, the guard above would block every later tap.
                GenderDialogClickListener.this.host.genderFilter = null;
            }
        };
        config.show();
        // Sent after show(), while 307 is sent before the dialog is built.
        StatsReporter.report(304, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
