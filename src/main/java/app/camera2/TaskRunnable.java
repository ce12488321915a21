package app.camera2;

import android.widget.PopupWindow;

import app.livechat.BaseLiveFragment;

/** A delayed task on a live page; type 9 closes the daily task tip. */
public class TaskRunnable implements Runnable {
    public final BaseLiveFragment fragment;
    public final int type;

    public TaskRunnable(BaseLiveFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 9) {
            PopupWindow popup = fragment.getDailyTaskPopup();
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
