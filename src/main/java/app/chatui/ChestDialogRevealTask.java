/*
 * Runnable that reveals a chest dialog's content layout and open button, enables the button and
 * starts loading the chest image. Each view is checked for null, so views the dialog lacks are
 * skipped rather than failing.
 */
package app.chatui;

import android.net.Uri;
import android.view.View;

import com.galvatix.video.chat.ChestDialog;
import com.plusme.live.R;

/**
 * Runnable that shows the content layout and the open button and loads the chest image.
 */
public class ChestDialogRevealTask implements Runnable {

    public final ChestDialog dialog;

    public ChestDialogRevealTask(ChestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.contentLayout != null) {
            dialog.contentLayout.setVisibility(View.VISIBLE);
        }
        if (dialog.openButton != null) {
            dialog.openButton.setVisibility(View.VISIBLE);
            if (dialog.openButton != null) {
                dialog.openButton.setEnabled(true);
            }
        }
        if (dialog.chestImage != null) {
            // Builds a URI for the drawable resource and hands it to the image view's loader.
            Uri uri = dialog.chestImage.resourceUri(R.drawable.emd);
            dialog.chestImage.loadUri(uri, 0, null, true);
        }
    }
}
