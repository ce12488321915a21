/*
 * Another kind-dispatched ResultCallback, with four shared instances holding kinds 0 to 3;
 * onResult runs the branch that matches the instance's kind. No branch changes any field or
 * object: each one checks the payload type, reads a static field into a local or does nothing.
 */
package app.event;

import app.chat8.ChatBoxActivity;
import app.media2.ResultCallback;
import app.request8.IndexedRequest;
import app.request8.TripleParamRequest;

import com.beldetia.letter.view.fragment.MsgFragment;

public final class EventHandlerA implements ResultCallback {
    public static final EventHandlerA silentHandler = new EventHandlerA(0);
    public static final EventHandlerA msgHandler    = new EventHandlerA(1);
    public static final EventHandlerA noopHandler   = new EventHandlerA(2);
    public static final EventHandlerA dwHandler     = new EventHandlerA(3);

    /**
     * Kind 3, used by dwHandler, and any value other than 0 to 2 reach the default branch.
     */
    public final int kind;
    public EventHandlerA(int kind) { this.kind = kind; }

    @Override
    public final void onResult(int resultId, Object data) {
        switch (kind) {
            case 0: {
                // Only result id 1 with a TripleParamRequest.Result2 payload gets past this check;
                // any other id or type is ignored.
                if (resultId == 1 && data != null && data instanceof TripleParamRequest.Result2) {
                    IndexedRequest.Payload payload = (IndexedRequest.Payload) data;
                }
                break;
            }
            case 1: {
                String tag = MsgFragment.LOG_TAG;
                break;
            }
            case 2:
            	break;
            default: {
            	final int gOn = ChatBoxActivity.INITIAL_STATE;
            	break;
            }
        }
    }
}
