package overlay;

// The host of an overlay chooser, as the chooser's rows see it
public interface OverlayHost {

    // Told which entry of the chooser was picked; the host reaches its own screen from here
    interface Listener {
    }
}
