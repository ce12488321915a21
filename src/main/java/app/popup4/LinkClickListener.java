/*
 * Click handler for the dialog image. When the dialog has a non-empty link, it opens that link in
 * the in-app web activity and dismisses the dialog. An empty link leaves the dialog open. The
 * click is reported to analytics either way.
 */
package app.popup4;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.WebViewActivity;

public class LinkClickListener implements View.OnClickListener {
    public final PopupHost.ImageDialog dialog;

    public LinkClickListener(PopupHost.ImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!TextUtils.isEmpty(dialog.url)) {
            WebViewActivity.startWithFlag(dialog.getContext(), dialog.url, false);
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
