/*
 * Runs on the handler thread and passes a group detail response to the paging callback. It casts
 * that callback to PageLoader and calls deliver with the stored refresh flag, the fixed tag 5 and
 * false.
 */
package app.group2;

import java.util.ArrayList;
import java.util.List;

import app.pageload.PageLoader;
import paging.ResultCallback;

public class GroupDetailDeliverTask implements Runnable {
    public final GroupDetailCallback owner;
    public final int what;
    public final Object obj;

    public GroupDetailDeliverTask(GroupDetailCallback groupDetailCallback, int i, Object obj) {
        this.owner = groupDetailCallback;
        this.what = i;
        this.obj = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Status 1 with a non-null payload delivers that payload as a List, and a payload of
        // another type fails the cast. Status 1 with a null payload delivers nothing. Any other
        // status delivers a new empty list, so a failed request still reaches the callback.
        if (this.what == 1) {
            if (this.obj != null) {
                List list = (List) this.obj;
                if (this.owner.resultCallback != null) {
                    ResultCallback resultCallback = this.owner.resultCallback;
                    boolean refresh = this.owner.refresh;
                    ((PageLoader) resultCallback).deliver(refresh, list, 5, false);
                }
            }
            return;
        }
        if (this.owner.resultCallback != null) {
            ArrayList arrayList = new ArrayList();
            ResultCallback resultCallback2 = this.owner.resultCallback;
            boolean refresh = this.owner.refresh;
            ((PageLoader) resultCallback2).deliver(refresh, arrayList, 5, false);
        }
    }
}
