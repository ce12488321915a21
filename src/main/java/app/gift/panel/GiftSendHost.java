package app.gift.panel;

/**
 * What sends the gifts that the gift panel picks.
 */
public interface GiftSendHost {
}
