/*
 * Passes a share choice to LiveRoomShareFragment: it stores index as selectedIndex, runs the
 * fragment's onClick with contentView, then notifies the fragment's listener if one is set.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import app.config11.SelectionListener;

public class LiveRoomShareSelectListener implements SelectionListener {
    public final LiveRoomShareFragment fragment;

    public LiveRoomShareSelectListener(LiveRoomShareFragment f) {
        fragment = f;
    }

    @Override
    public void onSelected(int index) {
        fragment.selectedIndex = index;
        fragment.onClick(fragment.contentView);
        if (fragment.listener != null) {
            fragment.listener.onShareSelected();
        }
    }
}
