/*
 * Holds the UserCardDialog as a SyviTixView.BadgeListener and adds no methods of its own.
 */
package app.room.ui;

import app.anchor.UserCardDialog;
import app.syvitix.SyviTixView;

public class GiftHostListener implements SyviTixView.BadgeListener {

    public final UserCardDialog host;

    public GiftHostListener(UserCardDialog host) {
        this.host = host;
    }
}
