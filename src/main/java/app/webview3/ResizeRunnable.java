/*
 * Delayed task that shrinks its owner's web view to the small layout and notifies the page.
 */
package app.webview3;

public class ResizeRunnable implements Runnable {
    public final LiveWebView owner;
    public ResizeRunnable(LiveWebView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyLayout(0, 1);
    }
}
