/*
 * Handles the sticker camera dialog's cancel button. It removes the progress bar's entry view,
 * dismisses rightIndicator and clears the reference, then reports event 100 and tracks the click.
 */
package app.listeners;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.StickerCameraFragment;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final StickerCameraFragment owner;

    public CancelClickListener(StickerCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.progressBar.removeEntryView();
        owner.rightIndicator.dismiss();
        // Cleared after dismiss so the owner no longer holds the closed dialog. The dismiss
        // listener clears it too.
        owner.rightIndicator = null;
        owner.reportEvent(100);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
