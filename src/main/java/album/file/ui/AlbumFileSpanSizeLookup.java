/*
 * Gives a MORE row a span of 4 and every other position a span of 1, reading the row from the
 * fragment's adapter on each call.
 */
package album.file.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.album.file.AlbumFileAdapter;
import com.app.album.file.AlbumFileFragment;
import com.app.album.file.AlbumFileType;

public class AlbumFileSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AlbumFileFragment fragment;

    @Override
    public int getSpanSize(int position) {
        AlbumFileAdapter adapter = fragment.adapter;
        // A position at or past items.size() yields null, so it gets span 1 instead of throwing.
        AlbumFileItem albumFileItem = position < adapter.items.size() ? adapter.items.get(position) : null;
        if (albumFileItem != null && albumFileItem.type == AlbumFileType.MORE) return 4;
        return 1;
    }

    public AlbumFileSpanSizeLookup(AlbumFileFragment fragment, int gridSize) {
        this.fragment = fragment;
    }
}
