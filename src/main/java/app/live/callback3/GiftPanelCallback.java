/*
 * Hands the gift panel to the hand-gift listener interface; the panel reference is its only state.
 */
package app.live.callback3;

import app.gift.GiftPanelDialog;
import jalvivel.JalviVelListener;

public class GiftPanelCallback implements JalviVelListener {
    public final GiftPanelDialog panel;

    public GiftPanelCallback(GiftPanelDialog panel) {
        super();
        this.panel = panel;
    }
}
