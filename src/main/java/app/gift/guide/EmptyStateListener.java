/*
 * Implements StateListener with an empty body for every callback, so a subclass can override just
 * the events it needs.
 */
package app.gift.guide;

public class EmptyStateListener implements StateListener {
    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onUpdate(int i, boolean z) {
    }

    @Override
    public void onIndexChanged(int i) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onSelect(int i) {
    }
}
