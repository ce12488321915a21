/*
 * When the host video call hint shows or hides, passes a room id and a key chosen by visibility to
 * the engine of the activity's player controller.
 */
package app.live.ui3;

import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

import app.camera.core.AudioRecorder;
import app.main.LiveRoomActivity;
import app.util.CryptoTables;

public class VCallHintListener implements HostVCallHintManage.HintVisibilityListener {

    public final LiveRoomActivity activity;

    public VCallHintListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        AudioRecorder recorder = this.activity.playerController;
        // Nothing happens when the activity has no player controller.
        if (recorder != null) {
            String roomId = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
            // The key depends on visible, so every visibility change sends room info again with
            // the matching key.
            String key = visible
                    ? CryptoTables.xorCodec.decode(new byte[]{94}, new byte[]{})
                    : CryptoTables.xorCodec.decode(new byte[]{-76}, new byte[]{-124, 71});
            recorder.engine.setRoomInfo(roomId, key);
        }
    }
}
