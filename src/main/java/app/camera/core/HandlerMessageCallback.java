package app.camera.core;

import android.os.Handler;
import android.os.Message;

import app.media2.ResultCallback;

/**
 * Turns results into messages for the recorder's handler; does nothing while the recorder has no handler.
 */
public class HandlerMessageCallback implements ResultCallback {
    public final AudioRecorder owner;

    public HandlerMessageCallback(AudioRecorder owner) {
        this.owner = owner;
    }

    /** Result code 1 sends message 23, any other code sends message 24. */
    @Override
    public void onResult(int resultCode, Object payload){
        Handler recorderHandler = this.owner.handler;
        if(recorderHandler == null){
            return;
        }
        if (resultCode == 1) {
            Message.obtain(recorderHandler, 23).sendToTarget();
        } else {
            recorderHandler.sendEmptyMessage(24);
        }
    }
}
