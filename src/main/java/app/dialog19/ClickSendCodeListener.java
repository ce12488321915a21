/*
 * Click handler bound to a request screen and to a text captured at construction. A click passes
 * both, with type 1, to ErrorReporter.shareReportOnMainThread, then records the click with the
 * Sensors Data auto-track helper.
 */
package app.dialog19;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.BaseRequestActivity;
import app.share3.ErrorReporter;

public class ClickSendCodeListener implements View.OnClickListener {
    public final BaseRequestActivity view;
    /**
     * The text is fixed at construction, so every click sends this same text.
     */
    public final String text;

    public ClickSendCodeListener(BaseRequestActivity view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ErrorReporter.shareReportOnMainThread(view, 1, text);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
