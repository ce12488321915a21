/*
 * Panel event listener bound to one select controller. Show events are ignored. Hide clears the
 * stored activity id, so resolveSelection's activity branch does not match after the panel has
 * been hidden.
 */
package app.gift.panel;

import com.galvatix.video.chat.gift_v2.panel.LMGiftSelectController;

import app.gift.GiftPanelEvents;

public class GiftPanelCallback implements GiftPanelEvents {
    public final LMGiftSelectController controller;

    public GiftPanelCallback(LMGiftSelectController controller) {
        this.controller = controller;
    }

    @Override
    public void onShow(int event) {
    }

    @Override
    public void onHide() {
        controller.selectedInfo.activityId = null;
    }
}
