/*
 * Routes a result callback to one of three handlers chosen by kind: a share controller, a bag
 * fragment, or an event-bus post carrying a ProgressState. The four-argument constructor lets
 * callers pick the kind, while the three-argument one fixes it to 2 for the message-progress case.
 * target and payload are cast according to kind, so their types must match it.
 */
package app.share3;

import com.app.immsg.msg.ManagerMsgContent;

import app.bag.BagGoodsFragment;
import app.util.UserProfile2;
import app.dratanix.ui.UpdateResultRunnable;
import app.live.ui2.MultiTaskRunnable;
import app.media2.ResultCallback;
import app.async.MainHandler;
import app.model18.ProgressState;

import java.util.Objects;

/**
 * 按 kind 将结果分派给不同的目标
 */
public final class EventForwarder implements ResultCallback {
    public final int kind;
    public final Object target;
    public final int requestId;
    public final Object payload;

    public EventForwarder(Object target, int rid, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.requestId = rid;
        this.payload = arg;
    }

    @Override
    public final void onResult(int status, Object result) {
        // Any kind other than 0 and 1 falls into the default branch, which expects a String target
        // and a ManagerMsgContent payload.
        switch (kind) {
        case 0: {
            ShareController controller = (ShareController) target;
            int rcode = requestId;
            ResultCallback callback = (ResultCallback) payload;
            Objects.requireNonNull(controller);
            // Only a status of 1 with a ProfileData result schedules work on the main thread.
            // Every other result is dropped.
            if (status == 1 && result != null && result instanceof UserProfile2.ProfileData) {
                MainHandler.post2(new MultiTaskRunnable(controller, result, rcode, callback));
            }

            break;
        }
        case 1: {
            BagGoodsFragment act = (BagGoodsFragment) target;
            int rcode = requestId;
            String uid = (String) payload;
            // Every status is posted to the fragment's own handler, so the update runs on that
            // handler's thread.
            act.mainHandler.post(new UpdateResultRunnable(act, rcode, uid, status, result));
            break;
        }
        default: {
            int rcode = requestId;
            String uid = (String) target;
            ManagerMsgContent tid = (ManagerMsgContent) payload;
            // The status, request id, target id and super flag from the payload are packed into
            // one ProgressState, with the last field fixed at -1.
            le0.c_2.c().j(new ProgressState(status, rcode, uid, tid.getIsSuper(), -1));
            break;
        }
        }
    }

    public EventForwarder(int requestId, String target, ManagerMsgContent payload) {
        this.kind = 2;
        this.requestId = requestId;
        this.target = target;
        this.payload = payload;
    }
}
