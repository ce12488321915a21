/*
 * When the close callback fires, tells the AnchorProfileActivity to hide its guide and does
 * nothing else.
 */
package app.ui.listeners2;

import app.ads.query.CloseCallback;
import app.home2.AnchorProfileActivity;

public class GuideCloseListener implements CloseCallback {
    public final AnchorProfileActivity dialog;

    public GuideCloseListener(AnchorProfileActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.hideGuide();
    }
}
