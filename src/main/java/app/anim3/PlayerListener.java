package app.anim3;

/** A view whose animated drawable plays only while the view is shown. */
public interface PlayerListener {
    void updateVisibility(int visibility);
}
