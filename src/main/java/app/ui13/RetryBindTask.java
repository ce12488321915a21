/*
 * Runnable from ImageLoadRetryCallback that asks the adapter to try loading the image for the same
 * holder again.
 */
package app.ui13;

public class RetryBindTask implements Runnable {
    @Override
    public void run() {
        outer.outer.tryLoadImage(outer.holder);
    }

    public final ImageLoadRetryCallback outer;

    public RetryBindTask(ImageLoadRetryCallback by) {
        this.outer = by;
    }
}
