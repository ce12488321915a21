/*
 * Handles a tap on a bottom dialog's back button. It first hides the soft keyboard for the
 * dialog's view, then after a 200 ms delay either steps the dialog's web view back one page or
 * dismisses the dialog. The click is reported to the analytics tracker last.
 */
package app.ui8;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.async.MainHandler;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * 返回按钮点击监听器（例如 H5 界面回退）
 */
public class BackNavigationClickListener implements View.OnClickListener {

    /**
     * The dialog whose keyboard, web view and dismissal this listener controls; it is read on the
     * click thread and again inside the delayed task.
     */
    public final BottomDialog dialog;

    public BackNavigationClickListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        LMDialogFragmentProxy bottomDialog = dialog;
        Objects.requireNonNull(bottomDialog);
        XorCodec decoder = CryptoTables.tableL;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // The keyboard is hidden using the dialog view's window token; any failure here is only
        // printed, so the delayed back step below still gets scheduled.
        try {
            ((InputMethodManager) AppManager.application.getSystemService(
                    decoder.decode(new byte[]{}, new byte[]{})))
                    .hideSoftInputFromWindow(((WindowHelper) bottomDialog.getWindow2())
                            .getDialogView().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Navigation is posted to run 200 ms later instead of inside the click, so the dialog and
        // web view are read when the task runs, not at tap time.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                // A dialog with no web view, or a web view with no history, is closed instead of
                // navigated.
                if (dialog.webView != null && dialog.webView.canGoBack()) {
                    dialog.webView.goBack();
                } else {
                    dialog.dismiss();
                }
            }
        }, 200L);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
