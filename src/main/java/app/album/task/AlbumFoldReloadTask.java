/*
 * Fetches one page of videos from a single album folder, as set by offset and limit, and hands
 * each item to AlbumSelectUtils together with the selection view model so it is added to a list
 * the caller supplies. That list is then sorted with sortByDateDesc and posted, together with the
 * callback, to the view model's handler.
 */
package app.album.task;

import android.content.Context;

import androidx.core.util.Consumer;

import app.core3.AppManager;

import com.app.album.AlbumSelectManagerViewModel;
import com.app.album.AlbumViewModel;
import com.app.album.fold.AlbumFoldInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AlbumFoldReloadTask implements Runnable {

    public final AlbumViewModel albumViewModel;
    public final AlbumFoldInfo foldInfo;

    public final int offset;

    public final int limit;

    /**
     * Owned by the caller and changed in place; the posted runnable receives this same instance,
     * so any items it already held are sorted together with the new page.
     */
    public final List resultList;

    public final AlbumSelectManagerViewModel selectManagerViewModel;

    public final Consumer callback;

    public AlbumFoldReloadTask(AlbumViewModel viewmodel,AlbumFoldInfo info, int offset, int limit,
                               List lst, AlbumSelectManagerViewModel selectManagerViewModel,Consumer callback){
        this.albumViewModel = viewmodel;
        this.foldInfo = info;
        this.offset = offset;
        this.limit = limit;
        this.resultList = lst;
        this.selectManagerViewModel = selectManagerViewModel;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When the view model is cleared, the task returns at once, with no video query, no change
        // to the list and no post.
        if(albumViewModel.cleared){
            return;
        }

        Context context = AppManager.getAppContext();
        AlbumFoldInfo info = foldInfo;
        // XOR-decode the string argument of the query
        byte[] data = {};
        byte[] key = {-128, 37};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // The key repeats over the data: keyIndex returns to 0 after key.length steps, so with a
        // two-byte key, data bytes 0, 2 and 4 use key[0] and bytes 1 and 3 use key[1].
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // queryVideos takes the decoded string as its third argument, followed by the page offset
        // and limit.
        for (Object item : AlbumViewModel.queryVideos(context, info, new String(data, charset), offset, limit)) {
            AlbumSelectUtils.addSelectedItem(resultList, selectManagerViewModel, item);
        }
        AlbumSelectUtils.sortByDateDesc(resultList);
        albumViewModel.handler.post(new androidx.media3.exoplayer.drm.i_2(this, callback, resultList, 3));
    }
}
