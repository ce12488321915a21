/*
 * Task that loads the next page for a private-gift fragment. The page number is pre-incremented
 * before the request is built, so pageNo 1 requests page 2, and the request is enqueued on the
 * shared HTTP manager.
 */
package app.listeners;

import androidx.core.view.inputmethod.a_2;

import com.beldetia.common.http.HttpManager;

import app.net.request9.GuideInviteRequest;
import app.share.PrivateGiftFragment;
import ui.widget.BaseTask;

public class PageLoadTask extends BaseTask {
    public final PrivateGiftFragment owner;

    public PageLoadTask(PrivateGiftFragment frag) {
        this.owner = frag;
    }

    @Override
    public void execute() {
        PrivateGiftFragment f = owner;
        int p = ++f.pageNo;
        GuideInviteRequest req = new GuideInviteRequest(p,
                new a_2(f, 0x1c));
        HttpManager.getInstance().enqueue(req);
    }
}
