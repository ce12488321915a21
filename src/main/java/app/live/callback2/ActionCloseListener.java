/*
 * Bottom-dialog listener that forwards a confirm to the host fragment only when it was built with
 * type 1; closing the dialog does nothing.
 */
package app.live.callback2;

import app.ui8.BottomDialog;
import app.livechat.AbstractLiveChatFragment;

public class ActionCloseListener implements BottomDialog.ActionListener {
    public final AbstractLiveChatFragment host;
    public final int type;

    public ActionCloseListener(AbstractLiveChatFragment host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onConfirm() {
        // Any other type value makes confirm a no-op as well.
        if (this.type == 1) {
            this.host.handleActionConfirm();
        }
    }
}
