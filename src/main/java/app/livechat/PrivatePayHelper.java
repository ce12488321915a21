package app.livechat;

import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;

/** Tells the host's private paid live of the payment's outcome. */
public class PrivatePayHelper {
    /** Hears that the private pay state has changed and the page should read it again. */
    public interface UpdateListener {
        void update();
    }

    public static final int RESULT_PAID = 1;
    public static final int RESULT_CANCELLED = 3;
    public static final int RESULT_FAILED = 4;

    /** The payment callback of a private paid live started from fragment. */
    public static class PayResultCallback implements LiveRoomFragment3.Callback2 {
        public final LiveRoomFragment3 fragment;
        public int lastResult;

        public PayResultCallback(LiveRoomFragment3 fragment) {
            this.fragment = fragment;
        }

        /** A cancelled or failed payment leaves the private live unpaid. */
        public void notifyResult(int result) {
            lastResult = result;
            PrivatePayLiveController controller = fragment.getPrivatePayController();
            if (controller != null && result != RESULT_PAID) {
                controller.paid = false;
                controller.orderId = null;
            }
        }
    }
}
