/*
 * Delayed task that ends a static emoji preview by calling PreviewCompletion.onComplete, which
 * frees the queue for its next item; the callback must be a PreviewCompletion, since run casts to
 * it.
 */
package app.audience;

public class CallbackRunnable implements Runnable {
    public final EmojiPreviewQueue.CompletionCallback callback;

    public CallbackRunnable(BeamSeatView view, EmojiPreviewQueue.CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            ((PreviewCompletion) this.callback).onComplete();
        }
    }
}
