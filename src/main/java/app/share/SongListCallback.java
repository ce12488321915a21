/*
 * Moves a list result to the owner's main thread as a SongListUpdateTask, carrying the refresh
 * flag and ignoring data.
 */
package app.share;

import app.media2.ResultCallback;

public class SongListCallback implements ResultCallback {
    public final MusicDetailFragment owner;
    public final boolean refresh;

    public SongListCallback(MusicDetailFragment owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        this.owner.mainHandler.post(new SongListUpdateTask(this, resultCode));
    }
}
