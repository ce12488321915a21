/*
 * Reacts to a watch-together room closing by showing the end screen on the activity held by the
 * EllatiaTogetherCheckHolder.
 */
package app.ellatia.listener;

import com.melvono.fragment.EllatiaTogetherFragment;

import app.ellatia.WatchTogetherActivity;
import app.room.RoomEventHandler;

public class EllatiaTogetherListener implements EllatiaTogetherFragment.RoomEventListener, RoomEventHandler {

    public final EllatiaTogetherCheckHolder holder;

    public EllatiaTogetherListener(EllatiaTogetherCheckHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRoomEvent(int milter, String key, int extraCode, String extraKey, String extraValue) {
        // Only milter is forwarded; key, extraCode, extraKey and extraValue are ignored.
        WatchTogetherActivity.showEndFragment(holder.activity, milter);
    }

    public void notifyEvent(int milter, String key, int extraCode, String extraKey, String extraValue) {
        onRoomEvent(milter, key, extraCode, extraKey, extraValue);
    }
}
