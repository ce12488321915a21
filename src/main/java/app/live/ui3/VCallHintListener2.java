/*
 * Listens for a host video call starting or stopping and pushes that state into the live room's
 * stream engine as room info.
 */
package app.live.ui3;

import app.main.LiveRoomActivity;
import app.util.CryptoTables;

import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

public class VCallHintListener2 implements HostVCallHintManage.VCallStateListener {
    public final LiveRoomActivity owner;
    
    public VCallHintListener2(LiveRoomActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void onVCallStateChanged(boolean isStarted) {
        // Skipped when no player controller exists; otherwise one fixed key is set to one of two
        // values, chosen by isStarted.
        if (owner.playerController != null) {
            owner.playerController.streamEngine.setRoomInfo(
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{-127, -110}),
                    isStarted ? CryptoTables.tableL.decode(new byte[]{25}, new byte[]{40, 127})
                            :  CryptoTables.tableL.decode(new byte[]{-123}, new byte[]{-75, 39}));
        }
    }
}
