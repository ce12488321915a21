package app.ui4;

/** The page that a shop dialog hands its purchase or open request back to. */
public interface DialogCallback {
}
