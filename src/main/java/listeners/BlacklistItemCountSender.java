/*
 * Posts message 293 to the blacklist fragment's handler with the result code in arg1 and the
 * captured item's position in arg2.
 */
package listeners;

import android.os.Message;

import app.chat11.ContactAdapter;
import app.media2.ResultCallback;
import com.beldetia.letter.view.fragment.BlacklistFragment;

/**
 * Companion to {@link BlacklistItemMessageSender}: posts message 293 carrying the
 * item's position in {@code arg2}.
 */
public class BlacklistItemCountSender implements ResultCallback {

    public final BlacklistFragment fragment;
    public final ContactAdapter.ItemTag item;

    public BlacklistItemCountSender(BlacklistFragment fragment, ContactAdapter.ItemTag item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResult(int what, Object obj) {
        Message m = fragment.handler.obtainMessage(293);
        m.arg1 = what;
        // The position is read when the result arrives, not at construction. obj stays unset, so
        // the callback's payload is not forwarded.
        m.arg2 = item.position;
        fragment.handler.sendMessage(m);
    }
}
