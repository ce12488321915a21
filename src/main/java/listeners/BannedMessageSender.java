/*
 * Turns a result callback into a message on the banned list fragment's handler, so the result is
 * handled on that handler's thread instead of the caller's.
 */
package listeners;

import android.os.Message;

import app.media2.ResultCallback;
import com.beldetia.letter.view.fragment.BannedListFragment;

/**
 * Forwards {@link ResultCallback} events to the fragment's handler as a single
 * message ({@code what} = 1, {@code arg1} := result code, {@code obj} := payload).
 */
public class BannedMessageSender implements ResultCallback {

    public final BannedListFragment fragment;

    public BannedMessageSender(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int what, Object obj) {
        // Every result uses what 1, so one branch of the handler sees them all; the callback's own
        // code goes in arg1.
        Message m = fragment.handler.obtainMessage();
        m.what = 1;
        m.arg1 = what;
        m.obj = obj;
        fragment.handler.sendMessage(m);
    }
}
