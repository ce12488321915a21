package screen;

/** A screen's footer; its listener hears about the footer. */
public class ScreenFooter {
    public interface Listener {
    }
}
