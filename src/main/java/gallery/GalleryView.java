package gallery;

import java.util.List;

/** A gallery view; its listener is handed the items once the list has loaded. */
public class GalleryView {
    public interface Listener {
        void onListLoaded(List items);
    }
}
