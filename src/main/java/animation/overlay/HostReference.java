/*
 * Holds the overlay controller so ActionRunnable can reach it. PlaybackStarter attaches it as the
 * command handler's media target.
 */
package animation.overlay;

import app.overlay.OverlayController;
import app.request14.JsCommandHandler;

public class HostReference implements JsCommandHandler.MediaTarget {
    public final OverlayController host;

    public HostReference(OverlayController overlayController) {
        this.host = overlayController;
    }
}
