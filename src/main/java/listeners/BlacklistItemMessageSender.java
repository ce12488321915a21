/*
 * Posts message 292 to the blacklist fragment's handler with the result code in arg1 and the
 * captured item in obj, so the handler knows which entry the result belongs to.
 */
package listeners;

import android.os.Message;

import app.chat11.ContactAdapter;
import app.media2.ResultCallback;
import com.beldetia.letter.view.fragment.BlacklistFragment;

/**
 * {@link ResultCallback} that posts message 292 carrying the item to the fragment's handler.
 */
public class BlacklistItemMessageSender implements ResultCallback {

    public final BlacklistFragment fragment;
    public final ContactAdapter.ItemTag item;

    public BlacklistItemMessageSender(BlacklistFragment fragment, ContactAdapter.ItemTag item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResult(int what, Object obj) {
        Message m = fragment.handler.obtainMessage(292);
        m.arg1 = what;
        // The callback's own payload is dropped; only the item captured at construction is sent.
        m.obj = item;
        fragment.handler.sendMessage(m);
    }
}
