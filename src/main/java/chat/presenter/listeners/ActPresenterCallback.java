package chat.presenter.listeners;

import app.leaderboard.StarInfoView;

import com.galvatix.video.chat.presenter.act.ActPresenter;

/**
 * Links the star info view of an activity presenter back to that presenter.
 */
public class ActPresenterCallback implements StarInfoView.StarInfoListener {
    public final ActPresenter presenter;

    public ActPresenterCallback(ActPresenter presenter) {
        this.presenter = presenter;
    }
}
