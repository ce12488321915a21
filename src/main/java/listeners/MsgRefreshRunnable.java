/*
 * Redraws the whole message list, then re-checks the empty placeholder; as a Runnable it can be
 * posted for later.
 */
package listeners;

import com.beldetia.letter.view.fragment.MsgFragment;

/**
 * {@link Runnable} that notifies the adapter, then re-evaluates the empty-state placeholder.
 */
public class MsgRefreshRunnable implements Runnable {

    public final MsgFragment fragment;

    public MsgRefreshRunnable(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyState();
    }
}
