/*
 * Lets a floating web page close itself: onFinish removes the live room's floating fragment, and
 * loaded id maps update user names. ChatActionCallback passes it when it opens that page.
 */
package app.live.callback2;

import app.chat.tip.TipDataListener;
import app.listeners.FinishCallback;

import app.livechat.LiveRoomFragment;

import java.util.HashMap;

public class LiveStateCallback implements FinishCallback, TipDataListener {
    public final LiveRoomFragment owner;

    public LiveStateCallback(LiveRoomFragment lrFragment) {
        owner = lrFragment;
    }

    @Override
    public void onFinish() {
        String tag = LiveRoomFragment.TAG;
        owner.removeFloatingFragment();
    }

    @Override
    public void onIdsLoaded(HashMap ids, int type) {
        owner.updateUserNames(ids);
    }

    @Override
    public void onNamesLoaded(HashMap names, int type) {
    }

    @Override
    public void onAvailabilityChanged(boolean enabled) {

    }
}
