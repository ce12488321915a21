/*
 * Applies a song-list result on the main thread after SongListCallback posts it with a code. When
 * the owner's activity is alive it stops the spinner and refresh, may insert a blank first item,
 * redraws the list and reacts to codes 1 and 2. loading is cleared in every case.
 */
package app.share;

import android.text.TextUtils;

import com.plusme.live.R;

import media.MediaItem2;

public class SongListUpdateTask implements Runnable {
    public final SongListCallback callback;
    public final int code;

    public SongListUpdateTask(SongListCallback callback, int result) {
        this.callback = callback;
        this.code = result;
    }

    @Override
    public void run() {
        if (this.callback.owner.isActivityAlive()) {
            this.callback.owner.hideLoading();
            this.callback.owner.refreshLayout.finishRefresh();

            if (this.callback.refresh) {
                MusicDetailFragment displayMode = this.callback.owner;

                // On a refresh in mode 1, a blank MediaItem2 goes to index 0 when the list is
                // empty or its first item has a non-empty extra.
                if (displayMode.displayMode == 1) {
                    if (this.callback.owner.adapter.items.isEmpty()) {
                        this.callback.owner.adapter.items.add(0, new MediaItem2());
                    } else if (!TextUtils.isEmpty(this.callback.owner.adapter.items.get(0).extra)) {
                        this.callback.owner.adapter.items.add(0, new MediaItem2());
                    }
                }
            }

            this.callback.owner.adapter.notifyDataSetChanged();

            // Code 1 marks the adapter loaded and makes the same call as code 2 only when the
            // count is exactly 1.
            if (this.code == 1) {
                this.callback.owner.adapter.markLoaded();

                if (this.callback.owner.adapter.getCount() == 1) {
                    androidx.appcompat.view.menu.a_2.w(R.string.brr, this.callback.owner.attachedActivity, 0);
                }
            } else if (this.code == 2)
                androidx.appcompat.view.menu.a_2.w(R.string.brr, this.callback.owner.attachedActivity, 0);
        }

        this.callback.owner.loading = false;
    }
}
