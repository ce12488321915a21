/*
 * Computes offsets for grid items that may span several columns, so that each gap between columns
 * and at both edges comes to about the spacing value. Items are handled in adapter order, because
 * an item's left inset is derived from the right inset stored for the previous position. Each
 * result is cached per position as the column reached, the right inset and a first-row flag.
 * getItemOffsets fills in any missing earlier positions before computing the current one, since
 * computeOffsets writes nothing when the previous entry is absent.
 */
package app.main;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Keyed by adapter position. Each value holds the column reached after that item, its right
     * inset in pixels, and whether it lies in the first row. Entries are updated in place on later
     * passes.
     */
    public Map<Integer, Triple2<Integer, Integer, Boolean>> cache = new HashMap();
    public final int spacing;
    public final int spanCount;

    public ColumnSpacingDecoration(int spanCount, int spacing) {
        // A span count of zero or less would break the per-column division in computeOffsets, so
        // construction fails with an IllegalStateException. Its message is built by XOR-ing bytes
        // with a repeating two-byte key.
        if (spanCount <= 0) {
            byte[] message = {};
            byte[] key = {59, -113};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    /**
     * Mutable triple with value equality, used as the cache entry so a later pass can overwrite
     * the fields without allocating a new entry.
     */
    public static class Triple2<A, B, C> {

        @Nullable
        public A first;

        @Nullable
        public B second;

        @Nullable
        public C third;

        public Triple2(@Nullable A first, @Nullable B second, @Nullable C third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        @Override // java.lang.Object
        public boolean equals(Object o) {
            if (!(o instanceof Triple2)) {
                return false;
            }
            Triple2<?, ?, ?> that = (Triple2) o;
            return ObjectsCompat.equals(that.first, this.first) && ObjectsCompat.equals(that.second, this.second) && ObjectsCompat.equals(that.third, this.third);
        }

        @Override // java.lang.Object
        public int hashCode() {
            // XOR of the three component hashes, with null counting as 0. Triples equal under
            // equals therefore get the same hash.
            int hashCode = this.first == null ? 0 : this.first.hashCode();
            B b = this.second;
            int hashCode2 = b == null ? 0 : b.hashCode();
            C c = this.third;
            return (hashCode2 ^ hashCode) ^ (c == null ? 0 : c.hashCode());
        }

        @Override // java.lang.Object
        @NonNull
        public String toString() {
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {113, 115};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            // The components are joined by single spaces, between a prefix and a suffix that are
            // each built by an XOR loop.
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(String.valueOf(this.first)).append(" ").append(String.valueOf(this.second)).append(" ").append(String.valueOf(this.third));
            byte[] suffix = {11};
            byte[] suffixKey = {118, 40};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            return builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
        }
    }

    public final void computeOffsets(int width, int adapterPosition, int spanSize, Rect rect) {
        boolean isFirstRow;
        int left;
        int right;
        int top;
        // Worked example with width 1000, spanCount 3 and spacing 10: unit is 333, totalSpacing is
        // 40 and itemSize is 320. For a one-span item, the insets must use the 13 pixels between
        // the 333 slot and the 320 content.
        int unit = width / this.spanCount;
        int totalSpacing = this.spacing * (this.spanCount + 1);
        int itemSize = (width - totalSpacing) / this.spanCount;
        int spanWidth = unit * spanSize;
        // This is the content width the item should keep, including the inner gaps it swallows.
        // For example, spanSize 2 gives 2*320 + 10 = 650.
        int originalWidth = (itemSize * spanSize) + ((spanSize - 1) * this.spacing);
        int currentColumn = spanSize;
        // Position 0 always starts the first row at the leading edge, with the full spacing on its
        // left.
        if (adapterPosition == 0) {
            isFirstRow = true;
            left = this.spacing;
        } else {
            Triple2<Integer, Integer, Boolean> preItem = this.cache.get(Integer.valueOf(adapterPosition - 1));
            if (preItem == null) {
                // Without the previous position's entry the left inset can't be derived, so
                // neither rect nor cache is touched.
                return;
            }
            int preColumn = preItem.first.intValue();
            boolean isIsFirstRow = preItem.third.booleanValue();
            currentColumn = preColumn + spanSize;
            // If the item still fits in the row, its left inset completes the gap after the
            // previous item's right inset. Continuing the example: item 0 gets right 3, so item 1
            // gets left 10-3 = 7 and right 13-7 = 6. Item 2 then gets left 10-6 = 4.
            if (currentColumn <= this.spanCount) {
                left = this.spacing - preItem.second.intValue();
                isFirstRow = isIsFirstRow;
            } else {
                // The item overflows, so it wraps: a new row starts with full left spacing, the
                // column count restarts at this item's span, and the row is no longer the first.
                left = this.spacing;
                currentColumn = spanSize;
                isFirstRow = false;
            }
        }
        // The item that ends exactly at the last column takes the full edge spacing on its right.
        // Any other item takes whatever is left of its slot after content and left inset.
        if (currentColumn == this.spanCount) {
            right = this.spacing;
        } else {
            right = (spanWidth - originalWidth) - left;
        }
        // Only first-row items get a top gap, while every item gets a bottom gap, so consecutive
        // rows are separated by one spacing.
        if (isFirstRow) {
            top = this.spacing;
        } else {
            top = 0;
        }
        int bottom2 = this.spacing;
        // rect is null while the cache is being pre-filled, and then only the cache entry is
        // written.
        if (rect != null) {
            rect.left = left;
            rect.right = right;
            rect.top = top;
            rect.bottom = bottom2;
        }
        // The stored column and right inset are what the next position reads to place itself.
        Triple2<Integer, Integer, Boolean> curItem = this.cache.get(Integer.valueOf(adapterPosition));
        if (curItem == null) {
            this.cache.put(Integer.valueOf(adapterPosition), new Triple2<>(Integer.valueOf(currentColumn), Integer.valueOf(right), Boolean.valueOf(isFirstRow)));
        } else {
            curItem.first = Integer.valueOf(currentColumn);
            curItem.second = Integer.valueOf(right);
            curItem.third = Boolean.valueOf(isFirstRow);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int totalWidth = parent.getWidth();
        // Before layout the width is 0, and computing from it would cache insets based on a zero
        // width, so the pass is skipped.
        if (totalWidth <= 0) {
            return;
        }
        int adapterPosition = parent.getChildAdapterPosition(view);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = null;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
        }
        // Without a GridLayoutManager, every item is treated as spanning one column.
        int currentItemSpanSize = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(adapterPosition);
        int size = adapterPosition - 1;
        // If the previous position isn't cached, for example on a first layout that starts
        // mid-list, every position from 0 up is recomputed in order. Only the entry just before
        // this item is checked.
        if (size >= 0 && this.cache.get(Integer.valueOf(size)) == null) {
            for (int i = 0; i <= size; i++) {
                computeOffsets(totalWidth, i, spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(i), null);
            }
        }
        computeOffsets(totalWidth, adapterPosition, currentItemSpanSize, outRect);
    }
}
