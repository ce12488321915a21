package message;

/** The message panel; its listener hears about the panel. */
public class MessagePanel {
    public interface Listener {
    }
}
