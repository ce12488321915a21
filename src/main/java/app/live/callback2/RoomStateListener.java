/*
 * Reacts to index changes in the live room by trying to auto-show recommendations and, for some
 * indices, showing a timed content prompt. The progress and update callbacks do nothing.
 */
package app.live.callback2;

import app.content.ContentDetail;
import app.gift.guide.EmptyStateListener;
import app.livechat.AbstractLiveChatFragment;
import app.session.UserManager;

import com.galvatix.video.chat.presenter.recommend.ILiveRecommendPresenter;

public class RoomStateListener extends EmptyStateListener {

    public final AbstractLiveChatFragment room;

    public RoomStateListener(AbstractLiveChatFragment fragment) {
        super();
        room = fragment;
    }

    @Override
    public void onProgress(int timeRemain) {

    }

    @Override
    public void onIndexChanged(int i) {
        ILiveRecommendPresenter M = room.recommendPresenter;
        if (M != null) {
            // Auto-show is attempted on every index change, before the index is checked.
            M.tryAutoShow();
        }
        // Only indices 2 and 4 show the prompt, and only when the user settings hold a content
        // detail; 5000 and 2 are passed with it.
        if (i == 4 || i == 2) {
            ContentDetail CD = UserManager.instance.getSettings().config;
            if (CD != null) {
                AbstractLiveChatFragment.showTimedPrompt(room, true, CD, 5000, 2);
            }
        }
    }

    @Override
    public void onUpdate(int size, boolean hiddenList) {

    }

}
