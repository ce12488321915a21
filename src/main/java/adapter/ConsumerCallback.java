/*
 * Passes a request's result on to a PairConsumer, with the kind given at construction choosing how
 * it is unpacked; only kind 11 is handled, and any other kind drops the result.
 */
package adapter;

import app.media2.ResultCallback;
import app.net.request9.StatusResult;

import callback.PairConsumer;

public final class ConsumerCallback implements ResultCallback {
    public final PairConsumer consumer;
    public final int kind;

    public ConsumerCallback(PairConsumer consumer, int kind) {
        this.consumer = consumer;
        this.kind = kind;
    }

    @Override
    public void onResult(int code, Object data) {
        switch (kind) {
            // The user's back-pop status: whether to show it, with the status that came back.
            case 11:
                if (code == 1 && data instanceof StatusResult) {
                    StatusResult result = (StatusResult) data;
                    consumer.accept(result.success, result);
                } else {
                    // A code other than 1, or a payload that is not a StatusResult, still calls
                    // the consumer, with false and no status.
                    consumer.accept(Boolean.FALSE, null);
                }
                return;
            default:
                return;
        }
    }
}
