/*
 * Span lookup that returns 0 for every position and item.
 */
package app.recycler2;

import androidx.annotation.NonNull;

public final class ZeroSpanLookup<T> implements SpanSizeLookup<T> {
    @Override public int getSpanSize(int position, @NonNull T item) {
        return 0;
    }
}
