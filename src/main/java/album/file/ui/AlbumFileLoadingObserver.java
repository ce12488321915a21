/*
 * Turns the fragment's swipe-to-refresh off while the observed loading flag is true and back on
 * when it is false; a null value throws on unboxing.
 */
package album.file.ui;

import androidx.lifecycle.Observer;

import com.app.album.file.AlbumFileFragment;

public class AlbumFileLoadingObserver implements Observer {
    public final AlbumFileFragment fragment;

    @Override
    public void onChanged(Object o) {
        Boolean aBoolean = (Boolean)o;
        fragment.swipeRefresh.setEnabled(!aBoolean.booleanValue());
    }

    public AlbumFileLoadingObserver(AlbumFileFragment fragment) {
        this.fragment = fragment;
    }
}
