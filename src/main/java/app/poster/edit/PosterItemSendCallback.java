/*
 * Sends the result of a poster-item request to the host's messageHandler as a message with what 7
 * and the result code in arg1. PosterActionCallback creates it when it enqueues a
 * StatusCheckRequest.
 */
package app.poster.edit;

import android.os.Message;

import app.media2.ResultCallback;
import app.room.callbacks.ProfileEditActivity;
import app.session.UserProfile;

public class PosterItemSendCallback implements ResultCallback {
    public final ProfileEditActivity host;
    public final UserProfile.PosterItem item;

    public PosterItemSendCallback(ProfileEditActivity host, UserProfile.PosterItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        Message message = Message.obtain();
        message.arg1 = resultCode;
        // On code 1 the host gets back the item this callback was built with. Any other code
        // passes the callback's own object through.
        if (resultCode == 1) {
            message.obj = this.item;
        } else {
            message.obj = result;
        }
        message.what = 7;
        host.messageHandler.sendMessage(message);
    }
}
