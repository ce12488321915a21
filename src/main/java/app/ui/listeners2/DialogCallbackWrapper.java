/*
 * Implements the anchor header listener without overriding anything, and keeps only the
 * AnchorProfileActivity it was created for.
 */
package app.ui.listeners2;

import app.home2.AnchorProfileActivity;
import app.live.widget.ProfileHeaderView;

public class DialogCallbackWrapper implements ProfileHeaderView.AnchorHeaderListener {
    public final AnchorProfileActivity dialog;

    public DialogCallbackWrapper(AnchorProfileActivity dialog) {
        this.dialog = dialog;
    }
}
