/*
 * Holds one parsed feed page: a title string and the list of feed items, which FeedRequest fills
 * with CardInfo objects and may leave null.
 */
package netapi.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class FeedPage {

    @Nullable
    public String title;
    public List<Object> items;

    public FeedPage(@NonNull String title, List<Object> items) {
        this.title = title;
        this.items = items;
    }
}
