package app.chatcall2;

import app.floating.FloatingMagnetListener;

public class CallActionListener implements FloatingMagnetListener {

    public final ChatCallManager2 chatCallManager2;

    public CallActionListener(ChatCallManager2 chatCallManager2) {
        this.chatCallManager2 = chatCallManager2;
    }

    @Override
    public void onDragStart() {
        chatCallManager2.endCall();
    }

    @Override
    public void onMoveStateChanged(boolean b) {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onClick() {
    }
}
