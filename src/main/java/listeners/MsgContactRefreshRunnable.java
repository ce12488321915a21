/*
 * Shows the refresh indicator on the contact fragment's refreshLayout; as a Runnable it can be
 * posted to run later instead of at once.
 */
package listeners;

import com.beldetia.letter.view.fragment.MsgContactFragment;

/**
 * Deferred {@code setRefreshing(true)} call for {@link MsgContactFragment}'s refresh layout.
 */
public class MsgContactRefreshRunnable implements Runnable {

    public final MsgContactFragment fragment;

    public MsgContactRefreshRunnable(MsgContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
