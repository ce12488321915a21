package callback;

/**
 * Hears a GIF picked from the GIF panel or its search: its category and its id.
 */
public interface GifSelectionListener {
    void onGifSelected(String category, String url);
}
