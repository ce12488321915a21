package app.letter.ui;

import android.view.View;

import app.async.MainHandler;
import app.timing.LoadingCallback;
import app.widget.RetryImageView;

/** Keeps a video letter's cover image up while its video loads, and takes it away once the video plays. */
public class VideoLoadingListener implements LoadingCallback {
    public final VideoLetterDialog dialog;

    public VideoLoadingListener(VideoLetterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadingChanged(final boolean loading) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                RetryImageView cover = dialog.videoView;
                if (cover != null) {
                    cover.setVisibility(loading ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
