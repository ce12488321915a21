package app.image.callback;

/**
 * Marks the scan page as the host of the camera's decode callbacks.
 */
public interface ChatListener {
}
