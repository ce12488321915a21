package overlay;

import android.view.View;

/**
 * Hides the overlay item that the controller shows and clears what the controller holds for it.
 */
public class OverlayHider {
    public final Controller controller;

    public OverlayHider(Controller controller) {
        this.controller = controller;
    }

    /** The overlay now shown: its view, its item and the callback told about it. */
    public static class Controller {
        public View activeView;
        public Object activeItem;
        public Runnable activeCallback;
    }
}
