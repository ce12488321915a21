package app.refresh;

/** Posted on the event bus when a shown list should be redrawn from the data it already holds. */
public class RefreshListEvent {
}
