/*
 * AppState that only keeps a reference to the gift panel dialog passed to its constructor.
 */
package app.gift;
import app.live.callback3.GiftPanelListener;

public class ListenerOwner implements GiftListFragment.AppState {
    public final GiftPanelDialog owner;

    public ListenerOwner(final GiftPanelDialog giftPanelDialog) {
        owner = giftPanelDialog;
    }
}
