/*
 * When run, asks the fragment to load a page with the flag false and leaves pageIndex alone,
 * unlike the swipe handler, which resets it and passes true.
 */
package album.file.ui;

import com.app.album.file.AlbumFileFragment;

import ui.widget.BaseTask;

public class AlbumFileRefreshTask extends BaseTask {
    public final AlbumFileFragment fragment;

    @Override
    public void run() {
        AlbumFileFragment fragment = this.fragment;
        String tag = AlbumFileFragment.TAG;
        fragment.loadPage(false);
    }

    public AlbumFileRefreshTask(AlbumFileFragment fragment) {
        this.fragment = fragment;
    }
}
