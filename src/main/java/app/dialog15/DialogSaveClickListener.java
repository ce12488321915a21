/*
 * Handles clicks on a level-up dialog by opening the user page for the dialog's data through
 * ChatLauncher. It then reports a stats event carrying that value and records the click for
 * analytics auto-tracking.
 */
package app.dialog15;

import android.view.View;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog2.LevelUpDialog;
import app.dialog6.AppServiceImpl;
import app.home2.ChatLauncher;
import app.util.CryptoTables;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class DialogSaveClickListener implements View.OnClickListener {

    public final LevelUpDialog dialog;

    public DialogSaveClickListener(LevelUpDialog dialog1) {
        dialog = dialog1;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AppManager.AppService service = AppManager.service;
        // requireNonNull throws NullPointerException when the app service is null, so in that case
        // nothing is opened or reported.
        Objects.requireNonNull((AppServiceImpl) service);
        ChatLauncher.openUser(dialog.context, dialog.data.dialog);
        XorCodec codec = CryptoTables.codec;
        // The report has the same shape as in DialogActionClickListener: the last argument places
        // dialog.data.dialog between two decoded strings.
        StatsReporter.report(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + dialog.data.dialog
                + codec.decode(new byte[]{}, new byte[]{}));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
