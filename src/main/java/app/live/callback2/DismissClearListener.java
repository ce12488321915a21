/*
 * Clears the fragment's chatRoomController reference when a dialog is dismissed, so the fragment
 * no longer holds that controller afterwards.
 */
package app.live.callback2;

import android.content.DialogInterface;

import app.livechat.LiveRoomFragment3;

public class DismissClearListener implements DialogInterface.OnDismissListener {

    public final LiveRoomFragment3 fragment;

    public DismissClearListener(LiveRoomFragment3 liveRoomFragment3) {
        this.fragment = liveRoomFragment3;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.chatRoomController = null;
    }
}
