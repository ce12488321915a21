/*
 * Back-button handler for an H5Dialog. It steps back in the dialog's WebView history while there
 * is any, and otherwise dismisses the dialog and tells its callback.
 */
package live.widgets;

import android.view.View;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WebDialogBackListener implements View.OnClickListener {
    public final H5Dialog dialog;

    public WebDialogBackListener(H5Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        WebView webView = dialog.webView;
        // A null WebView falls to the close branch; a null callback just skips notification.
        if (webView != null && webView.canGoBack()) {
            dialog.webView.goBack();
        } else {
            dialog.dismiss();
            H5Dialog.Callback listener = dialog.listener;
            if (listener != null) {
                listener.onDismissed();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
