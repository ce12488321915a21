package app.live.ui3;

import android.view.View;

import app.main.LiveRoomActivity;
import app.util3.ScreenUtils;

public class RoomLayoutListener implements View.OnLayoutChangeListener {

    public final LiveRoomActivity activity;
    public final View view;

    public RoomLayoutListener(LiveRoomActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        ScreenUtils.setOverrideHeight(bottom - top);
        ScreenUtils.setOverrideWidth(right - left);
    }
}
