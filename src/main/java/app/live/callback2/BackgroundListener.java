/*
 * Receives audit and room-stop results for a chat fragment. It updates the fragment's audio flag
 * and bonus panel, or clears the live background.
 */
package app.live.callback2;

import app.chat.tip.LiveVerifyPresenter;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.ChatFragment;

import com.galvatix.video.chat.presenter.livebackground.ILiveBackgroundPresenter;

public class BackgroundListener implements LiveVerifyPresenter.ResultListener {

    public final ChatFragment room;

    public BackgroundListener(ChatFragment fragment) {
        room = fragment;
    }

    @Override
    public void onAuditResult(boolean result) {
        AbstractLiveChatFragment fragment = room;
        // Returns early when the flag already matches, so the bonus list is refreshed only on an
        // actual change.
        if (result == fragment.isAudioEnabled) {
            return;
        }
        fragment.isAudioEnabled = result;
        fragment.bonusListView.refreshVisibility(1040);
    }

    @Override
    public void onRoomStop() {
        ILiveBackgroundPresenter r;
        ChatFragment fragment = room;
        r = fragment.backgroundPresenter;
        if (r != null) {
            // Nothing happens if no background presenter was created.
            r.clearBackground();
        }
    }

}
