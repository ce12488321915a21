/*
 * Runs on the handler thread and passes a top contributor response to the paging callback through
 * PageLoader.deliver, with the stored refresh flag, the tag 1 and false.
 */
package app.group2;

import com.galvatix.video.chat.request.param.RequestTopContributeList;

import app.pageload.PageLoader;
import paging.ResultCallback;

public class TopContributorDeliverTask implements Runnable {
    public final TopContributorCallback owner;
    public final int what;
    public final Object obj;

    public TopContributorDeliverTask(TopContributorCallback topContributorCallback, int i, Object obj) {
        this.owner = topContributorCallback;
        this.what = i;
        this.obj = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.what == 1) {
            if (this.owner.resultCallback != null) {
                // Status 1 forwards the payload even when it is null, unlike the list and profile
                // tasks. A payload that is not a RequestTopContributeList.Result fails this cast
                // on the handler thread.
                RequestTopContributeList.Result result = (RequestTopContributeList.Result) this.obj;
                ResultCallback resultCallback = this.owner.resultCallback;
                boolean refresh = this.owner.refresh;
                ((PageLoader) resultCallback).deliver(refresh, result, 1, false);
            }
            return;
        }
        // Any other status delivers a new Result object, so the callback still receives a value of
        // the expected type.
        if (this.owner.resultCallback != null) {
            RequestTopContributeList.Result result = new RequestTopContributeList.Result();
            ResultCallback resultCallback2 = this.owner.resultCallback;
            boolean refresh = this.owner.refresh;
            ((PageLoader) resultCallback2).deliver(refresh, result, 1, false);
        }
    }
}
