/*
 * Shows the local music fragment's loading indicator only if its loading flag is still set when
 * the runnable runs.
 */
package app.playback.ui;

import app.music.LocalMusicFragment;

public class ResumeRunnable implements Runnable {
    public final LocalMusicFragment presenter;

    public ResumeRunnable(LocalMusicFragment p) {
        this.presenter = p;
    }

    @Override
    public void run() {
        if (presenter.loading.get()) {
            presenter.showLoading();
        }
    }
}
