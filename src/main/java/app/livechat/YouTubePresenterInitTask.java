/*
 * Sets up the room's YouTube presenter. It initialises the theme contest on the content view, then
 * creates and stores the presenter and initialises it with the content view, the room and an
 * InitCallback. Finally it registers the presenter as a lifecycle observer. The active and ready
 * flags are set from the card helper first and then from liveInfo, so liveInfo's values win when
 * both exist.
 */
package app.livechat;

import com.galvatix.video.chat.youtube.uplive.YouTubeUpListener;
import com.galvatix.video.chat.youtube.uplive.YouTubeUpPresenter;

public class YouTubePresenterInitTask implements Runnable {
    public final LiveRoomFragment3 room;

    public YouTubePresenterInitTask(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.initThemeContest(room.contentView);
        YouTubeUpListener initCallback = new InitCallback();
        YouTubeUpPresenter presenter = new YouTubeUpPresenter();
        room.youTubeUpPresenter = presenter;
        presenter.init(room.contentView, room, initCallback);
        if (room.cardHelper != null) {
            room.youTubeUpPresenter.setActive(room.cardHelper.active);
            room.youTubeUpPresenter.setReady(room.cardHelper.ready);
        }
        room.getLifecycle().addObserver(room.youTubeUpPresenter);

        if (room.youTubeUpPresenter != null && room.liveInfo != null) {
            room.youTubeUpPresenter.setActive(room.liveInfo.active);
            room.youTubeUpPresenter.setReady(room.liveInfo.ready);
        }
    }

    /** Listener handed to the YouTube presenter; gives its callbacks access to this task. */
    public class InitCallback implements YouTubeUpListener {
        /**
         * BooleanResultCallback and BooleanResultCallbackAlt reach the room through this getter.
         */
        public YouTubePresenterInitTask getTask() {
            return YouTubePresenterInitTask.this;
        }
    }
}
