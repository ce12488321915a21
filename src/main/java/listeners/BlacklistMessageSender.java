/*
 * Turns a result callback into a message on the blacklist fragment's handler, so the result is
 * handled on that handler's thread.
 */
package listeners;

import android.os.Message;

import app.media2.ResultCallback;
import com.beldetia.letter.view.fragment.BlacklistFragment;

/**
 * Forwards {@link ResultCallback} events to the fragment's handler as a single
 * message ({@code what} = 1, {@code arg1} := result code, {@code obj} := payload).
 */
public class BlacklistMessageSender implements ResultCallback {

    public final BlacklistFragment fragment;

    public BlacklistMessageSender(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int what, Object obj) {
        // Every result uses what 1, so one handler branch receives them all; the callback's code
        // goes in arg1 and its payload in obj.
        Message m = fragment.handler.obtainMessage();
        m.what = 1;
        m.arg1 = what;
        m.obj = obj;
        fragment.handler.sendMessage(m);
    }
}
