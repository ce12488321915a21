/*
 * Holds the UserCardDialog as an AnchorDialogController.Listener and adds no methods of its own.
 */
package app.room.ui;

import app.anchor.UserCardDialog;
import app.chat9.AnchorDialogController;

public class RoomHostListener implements AnchorDialogController.Listener {

    public final UserCardDialog host;

    public RoomHostListener(UserCardDialog host) {
        this.host = host;
    }
}
