/*
 * Completion hook for one emoji preview: onComplete clears the owning queue's previewing flag and
 * asks it to schedule the next item.
 */
package app.audience;

public class PreviewCompletion implements EmojiPreviewQueue.CompletionCallback {
    public final EmojiPreviewQueue controller;

    public PreviewCompletion(EmojiPreviewQueue controller) {
        this.controller = controller;
    }

    public boolean onComplete() {
        // Cleared first because scheduleNext sends nothing while previewing is true.
        this.controller.previewing = false;
        this.controller.scheduleNext();
        return true;
    }
}
