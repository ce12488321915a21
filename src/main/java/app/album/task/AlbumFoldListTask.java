/*
 * Loads the album folder list on whichever thread runs this task, then posts a runnable built from
 * this task, the callback and the folder list to the view model's handler.
 */
package app.album.task;

import androidx.core.util.Consumer;

import app.core3.AppManager;

import com.app.album.AlbumViewModel;
import com.app.album.fold.AlbumFoldInfo;

import java.util.List;

public class AlbumFoldListTask implements Runnable {

    public final AlbumViewModel albumViewModel;

    public final Consumer callback;
    public AlbumFoldListTask(AlbumViewModel model,Consumer callback){
        this.albumViewModel = model;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Once the view model's cleared flag is set, both the folder query and the post are
        // skipped, so the callback is never reached.
        if(albumViewModel.cleared){
            return;
        }
        List<AlbumFoldInfo> folds = AlbumViewModel.loadFolders(AppManager.getAppContext());
        this.albumViewModel.handler.post(new androidx.media3.common.util.g_2(this, callback, folds, 4));
    }
}
