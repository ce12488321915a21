/*
 * Requests the next page of main group sessions when the message list reaches its bottom. The
 * shared session manager supplies the offset and the terminal flag, and the fragment's
 * pendingRefresh flag blocks overlapping requests.
 */
package listeners;

import app.chat3.SessionListManager;
import app.letter.ui.LoadMoreScrollListener;

import com.beldetia.letter.view.fragment.MsgFragment;

/**
 * {@link LoadMoreScrollListener} implementation wired into {@link MsgFragment}'s list.
 *
 * <p>Requests the next page of the main group, unless the group is already marked
 * terminal or a refresh is already pending ({@code fragment.pendingRefresh}).</p>
 */
public class MsgLoadTask extends LoadMoreScrollListener {

    public final MsgFragment fragment;

    public MsgLoadTask(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReachBottom() {
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        if (manager.mainGroupTerminal || fragment.pendingRefresh) return;
        // The flag is set before the request goes out, so further bottom hits while it runs return
        // early.
        fragment.pendingRefresh = true;
        manager.requestMainGroupSessions(manager.mainGroupOffset, 1);
    }
}
