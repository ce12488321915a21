package app.gift.panel;

/**
 * What the gift panel hands its panel events (gift messages) to.
 */
public interface GiftPanelController {
}
