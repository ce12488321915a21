package likes;

import app.recycler2.StatusDelegate;

/**
 * Items of the likes list besides the likes themselves.
 */
public class LikesListItems {

    /**
     * The footer that closes the likes list; drawn by the list's StatusDelegate.
     */
    public static class EndItem extends StatusDelegate.StatusItem {
    }
}
