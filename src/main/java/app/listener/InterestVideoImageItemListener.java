/*
 * When the adapter reports a selected item, opens the live room for that item through
 * LiveRoomFragment, passing InterestVideoActivity's presenter and entryType.
 */
package app.listener;

import android.graphics.Bitmap;

import app.dalneza.InterestVideoActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

public class InterestVideoImageItemListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final InterestVideoActivity activity;

    public InterestVideoImageItemListener(InterestVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap naturePic, int position) {
        // 52, -1 and 19 are fixed arguments here. The DalneZa listener passes 51 and 24 instead,
        // and its sourceType in place of entryType.
        LiveRoomFragment.startLiveRoomWithPosition(activity, item, activity.presenter, naturePic, 52, -1, activity.entryType, 19);
    }
}
