package app.gift.panel;

/**
 * What the gift panel's pages report to: the send environment of the GiftController.
 */
public interface GiftPageListener {
}
