/*
 * Turns the outcome of a request into a message with what 4 for the host's messageHandler, with
 * the result code always in arg1. On code 1 obj holds a new PosterItem built from the name and url
 * given to the constructor. Any other code forwards the object the callback received.
 */
package app.poster.edit;

import android.os.Message;

import app.media2.ResultCallback;
import app.room.callbacks.ProfileEditActivity;
import app.session.UserProfile;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PosterItemMessageCallback implements ResultCallback {
    public final ProfileEditActivity host;
    public final String name;
    public final String url;

    public PosterItemMessageCallback(ProfileEditActivity host, String name, String url) {
        this.host = host;
        this.name = name;
        this.url = url;
    }

    @Override
    public void onResult(int result, Object item) {
        byte[] data = {68};
        byte[] key = {20, -115};
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] format = {87, -13, 106, -8, 75, -24, 84, -23, 2, -67, 74, -8, 75, -24, 84, -23, 24, -96, 24, -79, 24,
                -14, 90, -9, 104, -4, 74, -4, 85, -67, 5, -67};
        byte[] formatKey = {56, -99};
        for (int index = 0, keyIndex = 0; index < format.length; index++, keyIndex++) {
            if (keyIndex >= formatKey.length) {
                keyIndex = 0;
            }
            format[index] ^= formatKey[keyIndex];
        }
        new String(format, StandardCharsets.UTF_8);
        Objects.toString(item);
        // obtainMessage on the host's handler sets that handler as the target, so sendMessage
        // below delivers the message back to the same handler.
        Message message = this.host.messageHandler.obtainMessage();
        message.what = 4;
        if (result == 1) {
            // The stored name goes in as both of the first two arguments and url as the third, so
            // the item comes from this callback's own fields and not from the response object.
            message.obj = new UserProfile.PosterItem(this.name, this.name, this.url);
        } else {
            message.obj = item;
        }
        message.arg1 = result;
        this.host.messageHandler.sendMessage(message);
    }
}
