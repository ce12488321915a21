package app.chatcall2;

import android.app.Activity;

import app.chatcall.guide.CallFloatingView2;
import app.net.request7.RecordRequest;

public class CallUiContext implements CallFloatingView2.OnClickCallback {

    public final ChatCallManager2 manager;

    public final RecordRequest.RecordInfo listener;

    public final Activity activity;

    public CallUiContext(ChatCallManager2 manager, RecordRequest.RecordInfo listener, Activity activity) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
    }
}
