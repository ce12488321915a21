package com.beldetia.anchor.subscription.view.button;

/**
 * How a subscription card's button is drawn: as an icon, as text, or as a view of its own.
 */
public enum AnchorSubscriptionButtonStyle {
    ICON,
    TEXT,
    VIEW
}
