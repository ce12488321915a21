/*
 * Makes sure the controller has an overlay view, building it on first use, then switches a
 * collapsed overlay to its expanded view. The view is built from two inflated layouts together
 * with the controller's host flag, user id and handler. Its status provider reads the controller's
 * status live.
 */
package app.overlay3;

import android.app.Activity;
import android.view.ViewGroup;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class OverlayHideTask implements Runnable {
    public final RendaBexController owner;

    public OverlayHideTask(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        if (this.owner.battleView == null) {
            // The context is cast to Activity to reach its layout inflater, so it must be an
            // Activity, or a ClassCastException is thrown.
            this.owner.battleView = new OverlayView(
                    this.owner.context,
                    (ViewGroup)((Activity)this.owner.context).getLayoutInflater().inflate(R.layout.chy, null),
                    this.owner.isHost,
                    this.owner.userId,
                    this.owner.handler,
                    (ViewGroup)((Activity)this.owner.context).getLayoutInflater().inflate(R.layout.chx, null)
            );
            // The provider reads owner.status on every call, so the overlay sees later status
            // changes.
            this.owner.battleView.statusProvider = new PkStatusProvider(){

                @Override
                public int getStatus() {
                    return OverlayHideTask.this.owner.status;
                }
            };
        }
        // Only COLLAPSED mode triggers the swap; any other mode leaves both views as they are.
        if (this.owner.battleView.mode == OverlayView.OverlayMode.COLLAPSED) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE; INVISIBLE keeps the collapsed view's
            // layout space.
            this.owner.battleView.collapsedView.setVisibility(4);
            this.owner.battleView.expandedView.setVisibility(0);
        }
        byte[] encoded = new byte[]{};
        int i = 0;
        int j = 0;
        while (i < 27) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= new byte[]{9, 125}[j];
            ++i;
            ++j;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }
}
