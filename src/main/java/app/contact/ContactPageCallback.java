package app.contact;

import android.os.Message;

import app.game.ContactSearchActivity;
import app.media2.ResultCallback;

/** Hands a loaded page of contacts, or its failure, to the search screen's handler. */
public class ContactPageCallback implements ResultCallback {
    public final ContactSearchActivity activity;

    public ContactPageCallback(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        Message message = activity.messageHandler.obtainMessage(1);
        message.arg1 = resultCode == 1 && data instanceof java.util.List ? 1 : 0;
        message.obj = data;
        activity.messageHandler.sendMessage(message);
    }
}
