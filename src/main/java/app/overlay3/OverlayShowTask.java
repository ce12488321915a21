/*
 * Shows the overlay's bubble and starts its move toward a point near the right edge of the screen,
 * level with the controller's container. It does nothing when there is no container. Otherwise it
 * builds the overlay view on first use, the same way the hide task does. It then computes the
 * target from the container's on-screen position and the screen metrics. Last, it makes the bubble
 * visible and posts an OverlayAnimTask with that target to the bubble.
 */
package app.overlay3;

import android.app.Activity;
import android.view.ViewGroup;

import com.plusme.live.R;

import app.util.CryptoTables;
import app.util3.ScreenUtils;

public class OverlayShowTask implements Runnable {
    public final RendaBexController owner;

    public OverlayShowTask(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        // Without a container there is no anchor for the target, so nothing is created or shown.
        if (this.owner.container == null) {
            return;
        }
        if (this.owner.battleView == null) {
            // The owner's context is cast to Activity here and below, so it must be an Activity.
            this.owner.battleView = new OverlayView(
                    this.owner.context,
                    (ViewGroup)((Activity)this.owner.context).getLayoutInflater().inflate(R.layout.chy, null),
                    this.owner.isHost,
                    this.owner.userId,
                    this.owner.handler,
                    (ViewGroup)((Activity)this.owner.context).getLayoutInflater().inflate(R.layout.chx, null)
            );
            this.owner.battleView.statusProvider = new PkStatusProvider(){

                @Override
                public int getStatus() {
                    return OverlayShowTask.this.owner.status;
                }
            };
        }
        int[] position = new int[2];
        // getLocationOnScreen fills the array with the container's top-left x and y.
        this.owner.container.getLocationOnScreen(position);
        // The container's x is replaced, not offset: if 26 dp is 78 px, a 1080 px wide screen
        // gives x = 1002.
        position[0] = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(26.0f);
        // y keeps the container's top and adds 2 dp plus the status bar height.
        position[1] = position[1] + ScreenUtils.dpToPixelsRounded(2.0f) + ScreenUtils.getStatusBarHeight((Activity)this.owner.context);
        // The results of these calls are not used.
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        int x = position[0];
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        int y = position[1];
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        ScreenUtils.getRealWidth();
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        ScreenUtils.getRealHeight();
        // 0 is View.VISIBLE; the bubble is shown before the animation is queued.
        this.owner.battleView.bubble.setVisibility(0);
        // Posting to the bubble queues the animation on the UI thread to run after this task
        // returns.
        this.owner.battleView.bubble.post(new OverlayAnimTask(this.owner.battleView, position));
    }
}
