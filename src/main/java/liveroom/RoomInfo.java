package liveroom;

import androidx.fragment.app.Fragment;

import app.share.RoomInfoAccessor;

/**
 * The live room a panel belongs to: its video and its host.
 */
public class RoomInfo {
    public String videoId;
    public String title;
    public String hostName;
    public String hostAvatar;
    public int clientType;
    public String version;
    public RoomInfoAccessor captureService;
    public Fragment sharePanel;

    public void closeSharePanel() {
        Fragment panel = sharePanel;
        if (panel != null && panel.isAdded()) {
            panel.getParentFragmentManager().beginTransaction().remove(panel).commitAllowingStateLoss();
        }
        sharePanel = null;
    }
}
