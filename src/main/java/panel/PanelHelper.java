package panel;

/** The room page's helper for its side panels; the page keeps one. */
public class PanelHelper {
}
