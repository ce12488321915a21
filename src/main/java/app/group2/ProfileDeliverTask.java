/*
 * Runs on the handler thread and passes a list request result to the paging callback through
 * PageLoader.deliver, with the stored refresh flag, the tag 2 and false.
 */
package app.group2;

import io.ListRequest;

import app.pageload.PageLoader;
import paging.ResultCallback;

public class ProfileDeliverTask implements Runnable {
    public final ProfileCallback owner;
    public final int what;
    public final Object obj;

    public ProfileDeliverTask(ProfileCallback profileCallback, int i, Object obj) {
        this.owner = profileCallback;
        this.what = i;
        this.obj = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean refresh;
        // Only status 1 with a ListResult payload is passed through as is. Another status, a null
        // payload or a payload of another type falls through and sends a new empty ListResult
        // instead. For example, status 1 with a String payload yields an empty result.
        if (this.what == 1 && this.obj != null && (this.obj instanceof ListRequest.ListResult)) {
            ListRequest.ListResult listResult = (ListRequest.ListResult) this.obj;
            // With no result callback, nothing is delivered. The return also keeps control from
            // falling into the empty-result branch below.
            if (this.owner.resultCallback != null) {
                ResultCallback resultCallback = this.owner.resultCallback;
                refresh = this.owner.refresh;
                ((PageLoader) resultCallback).deliver(refresh, listResult, 2, false);
                return;
            }
            return;
        }
        if (this.owner.resultCallback != null) {
            ListRequest.ListResult listResult2 = new ListRequest.ListResult();
            ResultCallback resultCallback2 = this.owner.resultCallback;
            refresh = this.owner.refresh;
            ((PageLoader) resultCallback2).deliver(refresh, listResult2, 2, false);
        }
    }
}
