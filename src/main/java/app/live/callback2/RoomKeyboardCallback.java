/*
 * Serves as the verify presenter's host for a LiveRoomFragment2. Audit results toggle the room's
 * audio flag and refresh the bonus list, and stopping the room clears its live background.
 * adjustSoftInputMode hides the keyboard and switches the window's soft-input mode.
 */
package app.live.callback2;

import android.app.Activity;
import android.view.WindowManager;

import com.galvatix.video.chat.presenter.livebackground.ILiveBackgroundPresenter;

import app.chat.tip.LiveVerifyPresenter;
import app.livechat.LiveRoomFragment2;

public class RoomKeyboardCallback implements LiveVerifyPresenter.LiveVerifyHost {

    public final LiveRoomFragment2 room;

    public RoomKeyboardCallback(LiveRoomFragment2 room) {
        this.room = room;
    }

    @Override
    public void onAuditResult(boolean result) {
        // Only a change in the result triggers the refresh; a repeated value returns early.
        if (result == room.isAudioEnabled) return;
        room.isAudioEnabled = result;
        room.bonusListView.refreshVisibility(10);
    }

    public void adjustSoftInputMode(final boolean hideInput) {
        room.hideKeyboard();
        // The keyboard is hidden even when the fragment is gone; only the window change needs a
        // live fragment with an activity.
        if (!room.isAlive()) return;
        Activity act = room.getActivity();
        // true selects pan, so the layout is not resized for the keyboard; false resizes it.
        act.getWindow().setSoftInputMode(
                hideInput
                        ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onRoomStop() {
        ILiveBackgroundPresenter presenter = room.liveBackgroundPresenter;
        if (presenter != null) {
            presenter.clearBackground();
        }
    }
}
