/*
 * Adapts a close callback, such as the one ReportMatchListener gives its confirm dialog, so the
 * anchor profile screen finishes with its transition.
 */
package app.ui.listeners2;

import app.ads.query.CloseCallback;
import app.home2.AnchorProfileActivity;

public class CloseForwarder implements CloseCallback {

    public final AnchorProfileActivity host;

    public CloseForwarder(AnchorProfileActivity host) {
        this.host = host;
    }

    @Override
    public void onClose() {
        host.finishWithTransition();
    }
}
