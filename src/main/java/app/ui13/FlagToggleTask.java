/*
 * A Runnable that sets the room state of the handler's holder host to true for action 1 or to
 * false for action 2.
 */
package app.ui13;

public class FlagToggleTask implements Runnable {

    public final ChatMessageHandler owner;
    public final int action;

    public FlagToggleTask(ChatMessageHandler owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        // Any action code other than 1 or 2 does nothing. For the cast to succeed, the host must
        // be a LiveRoomHolder.
        if (action == 1) {
            if (owner.holderHost != null)
                ((LiveRoomHolder) owner.holderHost).room.applyState(true);
        } else if (action == 2){
            if (owner.holderHost != null)
                ((LiveRoomHolder) owner.holderHost).room.applyState(false);
        }
    }
}
