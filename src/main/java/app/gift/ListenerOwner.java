package app.gift;

public class ListenerOwner implements GiftListFragment.GiftPanelListener {
    public final GiftPanelDialog owner;

    public ListenerOwner(final GiftPanelDialog giftPanelDialog) {
        owner = giftPanelDialog;
    }
}
