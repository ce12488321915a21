/*
 * When the adapter reports a selected item, opens the live room for that item through
 * LiveRoomFragment, passing the activity's presenter and sourceType.
 */
package app.listener;

import android.graphics.Bitmap;

import app.dalneza.DalneZaActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

public class DalneZaImageItemListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final DalneZaActivity activity;

    public DalneZaImageItemListener(DalneZaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap naturePic, int position) {
        // 51, -1 and 24 are fixed arguments here. The InterestVideo listener passes 52 and 19
        // instead, and its entryType in place of sourceType.
        LiveRoomFragment.startLiveRoomWithPosition(activity, item, activity.presenter, naturePic, 51, -1, activity.sourceType, 24);
    }
}
