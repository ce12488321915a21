/*
 * Links the result web dialog's dismissal back to its overlay: it drops the overlay's dialog
 * reference, then calls dismiss so the posting queue resumes.
 */
package app.media5;

import android.content.DialogInterface;

public class ChestRainDismissListener implements DialogInterface.OnDismissListener {
    public final ChestRainOverlay overlay;

    public ChestRainDismissListener(ChestRainOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference first means a later onStop no longer finds a showing dialog, so
        // the next round can open a new one.
        overlay.confirmDialog = null;
        overlay.dismiss();
    }
}
