package livepanel;

/** A live panel; its listener is told to open the panel's page. */
public class LivePanel {
    public interface Listener {
        void onOpen();
    }
}
