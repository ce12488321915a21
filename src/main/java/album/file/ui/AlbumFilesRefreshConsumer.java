/*
 * Callback that casts the delivered value to a List and submits it through the fragment's
 * submitList, passing the refresh flag this instance was created with.
 */
package album.file.ui;

import androidx.core.util.Consumer;

import com.app.album.file.AlbumFileFragment;

import java.util.List;

public final class AlbumFilesRefreshConsumer implements Consumer {
    public final AlbumFileFragment fragment;
    /**
     * Fixed per instance, so every list this consumer delivers is submitted in the same mode.
     */
    public final boolean refresh;

    public AlbumFilesRefreshConsumer(AlbumFileFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object o) {
        AlbumFileFragment fragment = this.fragment;
        boolean refresh = this.refresh;
        List list = (List) o;
        String tag = AlbumFileFragment.TAG;
        fragment.submitList(list, refresh);
    }
}
