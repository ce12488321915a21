package app.events;

/**
 * Posted on the event bus when the image grid's selection changes: whether anything is selected.
 */
public class ActivityHost {

    public final boolean hasSelection;

    public ActivityHost(boolean hasSelection) {
        this.hasSelection = hasSelection;
    }
}
