/*
 * Tells DiffUtil how two snapshots of the album grid differ. The sizes come from the two lists,
 * whether two rows are the same item is decided by AlbumSelectUtils.isSameItem, and whether their
 * contents match is decided by AlbumFileItem.equals. The lists are raw, so each element is cast
 * when it is read, and an entry that is not an AlbumFileItem throws ClassCastException.
 */
package album.file.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.album.task.AlbumSelectUtils;

import com.app.album.file.AlbumFileAdapter;

import java.util.List;

public class AlbumFileDiffCallback extends DiffUtil.Callback{
    public final List oldList;
    public final List newList;

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AlbumFileItem oldItem = (AlbumFileItem) oldList.get(oldItemPosition);
        AlbumFileItem newItem = (AlbumFileItem) newList.get(newItemPosition);
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AlbumFileItem oldItem = (AlbumFileItem) oldList.get(oldItemPosition);
        AlbumFileItem newItem = (AlbumFileItem) newList.get(newItemPosition);
        return AlbumSelectUtils.isSameItem(oldItem,newItem);
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    public AlbumFileDiffCallback(AlbumFileAdapter adapter, List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }
}
