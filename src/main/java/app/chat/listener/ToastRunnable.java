/*
 * When run, passes the R.string.kdy resource, the owner window's context and 0 to a_2.x.
 */
package app.chat.listener;

import com.plusme.live.R;

import app.ui13.ChatTipWindow;

public class ToastRunnable implements Runnable {
    public final ChatTipWindow owner;

    public ToastRunnable(ChatTipWindow chatTipWindow) {
        this.owner = chatTipWindow;
    }

    @Override
    public void run() {
        androidx.appcompat.view.menu.a_2.x(R.string.kdy, owner.context, 0);
    }
}
