package app.live.filter;

/** Decides which items of the room's tool panel are shown. */
public interface PanelItemFilter {
    boolean isEnabled(int id);
}
