/*
 * Moves a network result onto the main thread for BagGoodsFragment by posting a task on the
 * fragment's mainHandler. Mode 0 posts a MessageResultTask and any other mode posts an ActionTask,
 * and both receive the stored requestCode and tag together with the status and data of the reply.
 */
package app.dratanix.ui;

import app.bag.BagGoodsFragment;
import app.media2.ResultCallback;
import app.gift.guide.ActionTask;

public final class PostingCallback implements ResultCallback {
    public final int mode;
    public final BagGoodsFragment owner;
    public final int requestCode;
    public final String tag;

    @Override // app.media2.ResultCallback
    public final void onResult(int status, Object data) {
        switch (this.mode) {
            case 0:
                BagGoodsFragment bagGoodsFragment = this.owner;
                bagGoodsFragment.mainHandler.post(new MessageResultTask(bagGoodsFragment, this.requestCode, this.tag, status, data));
                return;
            default:
                BagGoodsFragment fragment = this.owner;
                fragment.mainHandler.post(new ActionTask(fragment, this.requestCode, this.tag, status, data));
                return;
        }
    }

    public PostingCallback(BagGoodsFragment bagGoodsFragment, int requestCode, String tag, int mode) {
        this.mode = mode;
        this.owner = bagGoodsFragment;
        this.requestCode = requestCode;
        this.tag = tag;
    }
}
