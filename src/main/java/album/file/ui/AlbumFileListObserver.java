/*
 * Merges a list of changed items into the fragment's adapter in place. Each change is looked up in
 * adapter.items with AlbumSelectUtils.indexOf, and a matching row takes the change's position and
 * selected flag and is rebound with the partial-update payload. After that, every video row is set
 * to the select view model's hasSelection() result and is rebound too.
 */
package album.file.ui;

import androidx.lifecycle.Observer;

import app.album.task.AlbumSelectUtils;

import com.app.album.file.AlbumFileAdapter;
import com.app.album.file.AlbumFileFragment;
import com.app.album.file.AlbumFileType;

import java.util.List;
import java.util.Objects;

public class AlbumFileListObserver implements Observer {
    public final AlbumFileFragment fragment;

    @Override
    public void onChanged(Object o) {
        List<AlbumFileItem> changedItems = (List) o;
        AlbumFileAdapter adapter = fragment.adapter;
        fragment.selectViewModel.selectedItems.size();

        Objects.requireNonNull(adapter);
        for (AlbumFileItem changed : changedItems) {
            int index = AlbumSelectUtils.indexOf(adapter.items, changed);
            // A change with no matching row (index -1) is dropped; this observer never adds or
            // removes rows.
            if (index != -1) {
                AlbumFileItem existing = adapter.items.get(index);
                existing.position = changed.position;
                existing.selected = changed.selected;
                adapter.notifyItemChanged(index, AlbumFileAdapter.payloadKey);
            }
        }
        // This pass runs even when no change matched or the list was empty.
        boolean allSelected = adapter.selectViewModel.hasSelection();
        for (int i = 0, size = adapter.items.size(); i < size; i++) {
            AlbumFileItem albumFile = adapter.items.get(i);
            if (albumFile.type == AlbumFileType.ITEM_TYPE_VIDEO) {
                albumFile.selected = allSelected;
                adapter.notifyItemChanged(i, AlbumFileAdapter.payloadKey);
            }
        }

    }

    public AlbumFileListObserver(AlbumFileFragment fragment) {
        this.fragment = fragment;
    }
}
