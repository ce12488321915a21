/*
 * Starts the live room for a clicked nearby user from the adapter's activity, skipping the launch
 * when that activity is null, finishing or destroyed; errors are ignored.
 */
package user.list;

import com.beldetia.user.adapter.NearByUserListAdapter;

import app.main.ReportType;

import app.live.room.LiveRoomFragment;

import gender.GenderState;

public class NearbyUserListener implements ReportType.ReportListener {
    public final NearByUserListAdapter adapter;

    public NearbyUserListener(NearByUserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNearbyUserClicked(ReportType.ReportInfo gameData) {
        if (adapter.activity != null && !adapter.activity.isFinishing() && !adapter.activity.isDestroyed())
            LiveRoomFragment.startLiveRoomWithPosition(adapter.activity, gameData.game, null, null, 11, GenderState.getGenderCode(), 3, 3);
    }

    @Override
    public void onNearbyError(Exception e){

    }
}
