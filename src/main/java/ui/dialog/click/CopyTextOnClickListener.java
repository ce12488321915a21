/*
 * Click listener for a TipDialog. When the dialog's subtitle is not empty, it opens the subtitle
 * in WebViewActivity with flag false. It then always dismisses the dialog and reports the click to
 * Sensors Data.
 */
package ui.dialog.click;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import go.TipDialog;

import app.ui8.WebViewActivity;

public class CopyTextOnClickListener implements View.OnClickListener {
    public final TipDialog dialog;

    public CopyTextOnClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.dialog.subtitle)) {
            WebViewActivity.startWithFlag(this.dialog.context, this.dialog.subtitle, false);
        }
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
