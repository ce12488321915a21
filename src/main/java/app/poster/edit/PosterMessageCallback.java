/*
 * Passes any result of the PosterRequest enqueued by PosterActionResultCallback to the host
 * unchanged, as a message with what 3, the code in arg1 and the response in obj.
 */
package app.poster.edit;

import android.os.Message;

import app.media2.ResultCallback;
import app.room.callbacks.ProfileEditActivity;

public class PosterMessageCallback implements ResultCallback {
    public final ProfileEditActivity host;

    public PosterMessageCallback(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int result, Object response) {
        Message message = this.host.messageHandler.obtainMessage();
        message.what = 3;
        message.arg1 = result;
        message.obj = response;
        this.host.messageHandler.sendMessage(message);
    }
}
