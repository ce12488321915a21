package screen;

/** A screen's header; its listener is told the top offset the content must keep clear. */
public class ScreenHeader {
    public interface Listener {
        void onTopOffset(int offset);
    }
}
