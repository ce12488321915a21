/*
 * Hides the given panel's overlay view when run, so it can be posted with a delay; a null overlay
 * is skipped.
 */
package app.rendabex;

import android.view.View;

public class HidePanelTask implements Runnable {
    public final PkBattlePanel panel;

    public HidePanelTask(PkBattlePanel pkBattlePanel) {
        this.panel = pkBattlePanel;
    }

    @Override
    public void run() {
        View view = this.panel.overlayView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
