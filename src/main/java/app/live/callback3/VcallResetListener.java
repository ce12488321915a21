/*
 * When the gift panel is cleared, resets the controller's send settings, the rapid-click config
 * and the count shown, then tells the video-call host that the gift state has ended; page
 * selection is ignored.
 */
package app.live.callback3;

import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;

import app.gift.GiftController;
import app.gift.GiftPanelEvents;
import app.model22.ConfigHolder;

public class VcallResetListener implements GiftPanelEvents
{
    public final GiftController controller;

    public VcallResetListener(final GiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onHide() {
        // Send type goes back to 1 and the per-gift send counts are emptied, so the next send
        // starts over.
        this.controller.sendType = 1;
        this.controller.sendCounts.clear();
        final GiftController controller = this.controller;
        final ConfigHolder rapidClick = controller.rapidClick;
        // Each rapidClick field is reset in place, so other holders of the same ConfigHolder see
        // the cleared values.
        rapidClick.text = "";
        rapidClick.level = 0;
        rapidClick.tag = "";
        rapidClick.duration = 0L;
        controller.showCount = 0;
        final BaseVcallControl.GiftVcallHostCallback vcallCallback = controller.vcallCallback;
        if (vcallCallback != null) {
            // The host is told only when a video-call callback is set, and always with false.
            vcallCallback.onGiftStateChanged(false);
        }
    }

    @Override
    public void onShow(final int n) {
    }
}
