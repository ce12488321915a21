/*
 * Handles clicks on a level-up dialog action. It opens the chat page for the dialog's data,
 * reports a stats event built from decoded strings around that same value, and then passes the
 * click to the analytics auto-track helper.
 */
package app.dialog15;

import android.view.View;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog2.LevelUpDialog;
import app.dialog6.AppServiceImpl;
import app.util.CryptoTables;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogActionClickListener implements View.OnClickListener {
    public final LevelUpDialog dialog;

    public DialogActionClickListener(LevelUpDialog dialog1) {
        dialog = dialog1;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The app-wide service is cast to AppServiceImpl to reach openChatPage, and the arguments
        // null, 123, false and 0 are passed through as they stand.
        AppManager.AppService service = AppManager.service;
        ((AppServiceImpl) service).openChatPage(dialog.context, dialog.data.dialog, null, 123, false, 0);
        XorCodec codec = CryptoTables.codec;
        // The fourth report argument places dialog.data.dialog between two decoded strings.
        StatsReporter.report(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + dialog.data.dialog
                + codec.decode(new byte[]{}, new byte[]{}));
        // The click is tracked last, after navigation and reporting.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
