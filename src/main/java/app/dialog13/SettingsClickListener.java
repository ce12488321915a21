/*
 * On a tap, reports stat 130804 and clears the LoadingDialog's started flag. Only when loadingView
 * is not VISIBLE (INVISIBLE or GONE) does it open WebViewActivity with the dialog's context, the
 * static LoadingDialog.text and the gtu string.
 */
package app.dialog13;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.WebViewActivity;

import app.util.StatsReporter;
import app.res.ResourceProvider;

public class SettingsClickListener implements View.OnClickListener {

    public final LoadingDialog owner;

    public SettingsClickListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.report(130804, "");

        LoadingDialog dialog = owner;
        // started is cleared even when the page is not opened.
        dialog.started = false;

        boolean isLoadingViewVisible = dialog.loadingView.getVisibility() == View.VISIBLE;
        if (!isLoadingViewVisible) {
            WebViewActivity.startWithSubtitle(dialog.context, LoadingDialog.text, ResourceProvider.getInstance().getString(R.string.gtu));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
