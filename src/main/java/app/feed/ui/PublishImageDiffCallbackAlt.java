/*
 * Gives DiffUtil the sizes of an old and a new image list and matches entries only when both
 * positions hold the identical object, so equal but distinct objects count as different items.
 */
package app.feed.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.beldetia.dynamic.view.adapter.DynamicPublishImageAdapter;

import java.util.List;

public class PublishImageDiffCallbackAlt extends DiffUtil.Callback {
    public final List newList;
    public final List oldList;

    /**
     * The adapter parameter is ignored; the lists are held as given.
     */
    public PublishImageDiffCallbackAlt(DynamicPublishImageAdapter dynamicPublishImageAdapter, List list, List newList) {
        this.oldList = list;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Identical to the item check, so matched items are never rebound as changed.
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
