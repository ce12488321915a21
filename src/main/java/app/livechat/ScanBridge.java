package app.livechat;

import com.app.immsg.msg.SystemMsgContent;

import app.share3.CountdownTimer;

// Listener of the room's countdown timer: it reads the owner's current value, hands it the level
// the timer worked out, and posts the timer's system message into the owner's chat
public class ScanBridge implements CountdownTimer.Listener {

    // The room the timer watches
    public interface Owner {
        long getCurrentValue();

        void onStatusUpdate(CountdownTimer.Range2 range);

        void addMessage(io.rong.imlib.model.MessageContent content);
    }

    public final Owner owner;

    public ScanBridge(Owner owner) {
        this.owner = owner;
    }

    public void onOwnerJoin(SystemMsgContent content) {
        owner.addMessage(content);
    }
}
