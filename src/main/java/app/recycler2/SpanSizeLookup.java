/*
 * Gives how many spans the item at a position occupies; the result is zero or more.
 */
package app.recycler2;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public interface SpanSizeLookup<T> {
    @IntRange(from = 0) int getSpanSize(int position, @NonNull T item);
}
