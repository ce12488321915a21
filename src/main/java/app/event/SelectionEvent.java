package app.event;

// Tells the pages that the user's selection was saved (or not)
public class SelectionEvent {
    public final boolean saved;

    public SelectionEvent(boolean saved) {
        this.saved = saved;
    }
}
