package recycler;

import androidx.annotation.NonNull;

/**
 * Tells a list which view type shows the item at a position.
 */
public interface ItemTypeLookup<T> {
    int getItemType(int position, @NonNull T item);
}
