/*
 * Runs on the UI handler, posted by LiveChatFragment2.setDialogData and onExtraSize. Each run
 * refreshes the bonus list, and when no seat control exists yet and a video profile is available,
 * it builds the host seat panel, puts it in the fragment's message container and hooks the
 * fragment up as its listener.
 */
package app.livechat;

import android.app.Activity;

import app.util3.ConfigManager;
import app.vcall.panel.AudioSeatControl;
import app.vcall.panel.VCallHostPanel;

public class ShareSetupTask implements Runnable {
    public final LiveChatFragment2 owner;

    public ShareSetupTask(LiveChatFragment2 cdx) {
        this.owner = cdx;
    }

    @Override
    public void run() {
        LiveChatFragment2 fragment = owner;
        fragment.bonusListView.refresh();
        ConfigManager.VideoProfile profile = ConfigManager.getInstance().selectProfile(10, true, false);
        // Later runs, once a seat control exists, only refresh the bonus list.
        if (fragment.voiceSeatControl == null && profile != null) {
            String chatTag = fragment.roomId3;
            Activity activity = fragment.attachedActivity;
            int latency = profile.latency;
            // fall back to the default when the configured value is out of range
            if (latency <= 0 || latency > 9) {
                profile.latency = 5;
            }

            int lat = profile.latency;
            VCallHostPanel vcp = new VCallHostPanel(chatTag, chatTag, activity, lat);
            // The same panel becomes both voiceSeatControl and flowHolder, and onDestroy clears
            // them together.
            fragment.voiceSeatControl = vcp;
            fragment.flowHolder = vcp;
            vcp.initSeats(fragment.messageContainer);
            fragment.voiceSeatControl.startRefresh();
            AudioSeatControl seatPanel = fragment.voiceSeatControl;
            seatPanel.viewListener = fragment;
            vcp.panelListener = fragment;
        }
    }
}
