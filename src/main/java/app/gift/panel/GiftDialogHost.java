package app.gift.panel;

/**
 * What the gift panel reports its send results to.
 */
public interface GiftDialogHost {
}
