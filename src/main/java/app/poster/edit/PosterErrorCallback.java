/*
 * Ignores what it receives and starts MusicSelectActivity for a result, with 4 and 5, from the
 * page behind its VideoAdapterListener.
 */
package app.poster.edit;

import app.media2.ResultCallback;
import app.main.MusicSelectActivity;

public class PosterErrorCallback implements ResultCallback {
    public final VideoAdapterListener host;

    public PosterErrorCallback(VideoAdapterListener host) {
        this.host = host;
    }

    @Override
    public void onResult(int result, Object result2) {
        MusicSelectActivity.startForResult(this.host.host, 4, 5);
    }
}
