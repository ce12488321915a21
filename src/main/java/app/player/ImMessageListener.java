/*
 * Result listener that ignores every result; the controller passed to its constructor is not kept.
 */
package app.player;

import com.live.imutil.IMManager;

public class ImMessageListener implements IMManager.ResultListener {
    public ImMessageListener(LivePkRoomController controller) {
    }

    @Override
    public void onResult(String id, boolean end) {
    }
}
