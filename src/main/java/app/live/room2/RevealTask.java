/*
 * Reveals a BoxOpenDialog's user info and action button, re-enables the button, and loads a
 * drawable into the box image. Every view is null-checked, so the task skips any view the dialog
 * has not bound.
 */
package app.live.room2;

import android.view.View;

import app.leaderboard.BoxOpenDialog;

import com.plusme.live.R;

public class RevealTask implements Runnable {
    public final BoxOpenDialog panel;

    public RevealTask(BoxOpenDialog boxOpenDialog) {
        this.panel = boxOpenDialog;
    }

    @Override
    public void run() {
        BoxOpenDialog boxOpenDialog = this.panel;
        if (boxOpenDialog.userInfoLayout != null) {
            boxOpenDialog.userInfoLayout.setVisibility(View.VISIBLE);
        }
        if (boxOpenDialog.actionText != null) {
            boxOpenDialog.actionText.setVisibility(View.VISIBLE);
            if (boxOpenDialog.actionText != null) {
                boxOpenDialog.actionText.setEnabled(true);
            }
        }
        if (boxOpenDialog.boxImage != null) {
            boxOpenDialog.boxImage.loadUri(boxOpenDialog.boxImage.resourceUri(R.drawable.emd), 0, null, true);
        }
    }
}
