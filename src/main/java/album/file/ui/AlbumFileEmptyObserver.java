/*
 * Watches a list from the fragment and acts only when the list arrives empty. Each video row in
 * the adapter then takes the select view model's hasSelection() result as its selected flag and is
 * rebound with the adapter's partial-update payload. A non-empty list changes nothing.
 */
package album.file.ui;

import androidx.lifecycle.Observer;

import com.app.album.file.AlbumFileAdapter;
import com.app.album.file.AlbumFileFragment;
import com.app.album.file.AlbumFileType;

import java.util.List;
import java.util.Objects;

public class AlbumFileEmptyObserver implements Observer {
    public final AlbumFileFragment fragment;

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        AlbumFileAdapter adapter = fragment.adapter;
        // Throws NullPointerException if the fragment has no adapter yet.
        Objects.requireNonNull(adapter);

        if (list.size() == 0) {
            boolean allSelected = adapter.selectViewModel.hasSelection();
            for (int i = 0, size = adapter.items.size(); i < size; i++) {
                AlbumFileItem albumFile = adapter.items.get(i);
                if (albumFile.type == AlbumFileType.ITEM_TYPE_VIDEO) {
                    albumFile.selected = allSelected;
                    adapter.notifyItemChanged(i, AlbumFileAdapter.payloadKey);
                }
            }
        }
    }

    public AlbumFileEmptyObserver(AlbumFileFragment fragment) {
        this.fragment = fragment;
    }
}
