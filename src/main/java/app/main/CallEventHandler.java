package app.main;

// Listener of the room's SubmitRequest: the request reaches the room activity through it.
public class CallEventHandler implements SubmitRequest.SubmitCallback {
    public final LiveRoomActivity activity;

    public CallEventHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }
}
