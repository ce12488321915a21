/*
 * Frame-animation callback for the appraise presenter: the start event is ignored, and the end
 * event animates height with both flags false only while the presenter's active flag is set.
 */
package app.live.presenter;

import app.widget.AudioInteractView;

import com.galvatix.video.chat.presenter.appraise.LMWatchLiveAppRaisePresenter;

public class AppRaiseAnimListener implements AudioInteractView.FrameCallback {
    public final LMWatchLiveAppRaisePresenter presenter;

    public AppRaiseAnimListener(LMWatchLiveAppRaisePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        if (this.presenter.active) {
            this.presenter.animateHeight(false, false);
        }
    }
}
