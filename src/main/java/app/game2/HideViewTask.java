/*
 * A Runnable that hides a dialog's player view with GONE, if one exists, and then asks the dialog
 * to update its panels.
 */
package app.game2;

import android.view.View;

import com.beldetia.game.CommonRedPacketDialog;

public class HideViewTask implements Runnable {
    public final CommonRedPacketDialog dialog;

    public HideViewTask(CommonRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        View playerView = dialog.playerView;
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
        // updatePanels runs even when playerView is null, so the panels are refreshed in both
        // cases.
        dialog.updatePanels();
    }
}
