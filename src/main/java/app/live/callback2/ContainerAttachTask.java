/*
 * A Runnable that makes the fragment's vcallControl attach to its contentView when run. The view
 * is cast to ViewGroup, so it must be one at that time.
 */
package app.live.callback2;

import android.view.ViewGroup;

import app.livechat.LiveRoomFragment3;

public class ContainerAttachTask implements Runnable {

    public final LiveRoomFragment3 fragment;

    public ContainerAttachTask(LiveRoomFragment3 liveRoomFragment3) {
        this.fragment = liveRoomFragment3;
    }

    @Override
    public void run() {
        String tag = LiveRoomFragment3.TAG;
        this.fragment.vcallControl.onAttachView((ViewGroup) this.fragment.contentView);
    }
}
