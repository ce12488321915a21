/*
 * Deferred work of the album image picker: each run passes the kdy string resource, the picker's
 * activity and 0 to a_2.w.
 */
package app.album.task;

import com.app.album.AlbumImagePicker;
import com.plusme.live.R;

public class ConfirmClickListener2 implements Runnable {

    public final AlbumImagePicker host;

    public ConfirmClickListener2(AlbumImagePicker host) {
        this.host = host;
    }

    @Override
    public void run() {
        androidx.appcompat.view.menu.a_2.w(R.string.kdy, host.activity, 0);
    }
}
