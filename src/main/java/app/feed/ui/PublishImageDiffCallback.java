/*
 * Feeds RecyclerView's DiffUtil with two image lists and compares entries by reference, so a
 * position counts as unchanged only when the very same object sits in both lists.
 */
package app.feed.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.beldetia.dynamic.view.adapter.DynamicPublishImageAdapter;

import java.util.List;

public class PublishImageDiffCallback extends DiffUtil.Callback {
    public final List newList;
    public final List oldList;
    /**
     * The adapter argument is not stored; only the two list references are kept.
     */
    public PublishImageDiffCallback(DynamicPublishImageAdapter dynamicPublishImageAdapter, List list, List newList) {
        this.oldList = list;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Uses the same identity test as areItemsTheSame, so a matched item is never reported as
        // changed.
        return this.oldList.get(oldPosition) == this.newList.get(newPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return this.oldList.get(oldPosition) == this.newList.get(newPosition);
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
