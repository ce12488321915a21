/*
 * Fragment base for a live-room panel: subclasses store and return its RoomInfo, show or hide
 * loading, and report the panel's width and height.
 */
package app.share;

import androidx.fragment.app.Fragment;

import liveroom.RoomInfo;

public abstract class ApiRxFragmentBase extends Fragment {

    public abstract void setRoomInfo(RoomInfo roomInfo);

    public abstract RoomInfo getRoomInfo();

    public abstract void showLoading(boolean show);

    public abstract int getPanelWidth();

    public abstract int getPanelHeight();
}
