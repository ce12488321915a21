/*
 * Declares an empty subclass of BaseGiftCallback that adds no members.
 */
package app.ui.widget;

import app.gift.BaseGiftCallback;

public class PlaceholderC extends BaseGiftCallback {
}
