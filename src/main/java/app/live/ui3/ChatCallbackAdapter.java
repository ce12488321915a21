/*
 * Routes bridge callbacks from the private pay-live and message channels into the live room.
 * Requests and messages go to the room's gift manager, reports go to a static result handler on
 * the activity, and plain results are ignored.
 */
package app.live.ui3;

import app.main.LiveRoomActivity;
import app.media2.ResultCallback;
import app.unity.BridgeMessage;
import app.unity.BridgeReport;
import app.unity.MessageListener;

import com.galvatix.video.chat.privatepaylive.PrivatePayLiveListener;

public class ChatCallbackAdapter implements PrivatePayLiveListener, MessageListener, ResultCallback {
    public final LiveRoomActivity owner;
    
    public ChatCallbackAdapter(LiveRoomActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void onRequest(BridgeMessage request) {
        // The gift manager may be null, so events that arrive before it exists are dropped.
        if (owner.giftManager != null) {
            owner.giftManager.dispatchRequest(request);
        }
    }
    
    @Override
    public void onReport(BridgeReport report) {
        LiveRoomActivity.handleResult(report);
    }
    
    @Override
    public void onMessage(BridgeMessage message) {
        if (owner.giftManager != null) {
            owner.giftManager.handleCommand(message);
        }
    }
    
    @Override
    public void onResult(int statusCode, Object data) {
    }
}
