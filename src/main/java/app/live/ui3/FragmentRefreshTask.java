package app.live.ui3;

import androidx.fragment.app.Fragment;

import app.main.LiveRoomActivity;

public class FragmentRefreshTask implements Runnable {
    public final LiveRoomActivity activity;

    public FragmentRefreshTask(LiveRoomActivity liveRoom) {
        this.activity = liveRoom;
    }

    @Override
    public void run() {
        Fragment fragment = this.activity.roomFragment;
        if (fragment != null && fragment.isVisible()) {
            this.activity.roomFragment.refresh();
        }
    }
}
