/*
 * Holds the AnimationOverlayAdapter so OverlayController.dismiss can reach its callbacks and
 * animating flag through the listener.
 */
package app.overlay;

public class OverlayAdapterListener implements OverlayController.OverlayListener {

    public final AnimationOverlayAdapter adapter;

    public OverlayAdapterListener(AnimationOverlayAdapter adapter) {
        this.adapter = adapter;
    }
}
