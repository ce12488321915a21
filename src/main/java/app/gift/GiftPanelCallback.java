package app.gift;

/** A chat keyboard that shows quick gifts and reloads them on request. */
public interface GiftPanelCallback {
    void refreshGiftList();
}
