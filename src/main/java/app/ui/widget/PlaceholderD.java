/*
 * An empty BaseGiftCallback subclass; it inherits everything and adds nothing.
 */
package app.ui.widget;

import app.gift.BaseGiftCallback;

public class PlaceholderD extends BaseGiftCallback {
}
