/*
 * When the result is 1, marks the match as started and, if autoHide was set at construction, calls
 * handleDelayedClose(false). Any other result is ignored.
 */
package app.battle;

import app.media2.ResultCallback;

public class ReadyListener implements ResultCallback {
    public final RendaBexControl owner;
    public final boolean autoHide;

    public ReadyListener(RendaBexControl owner, boolean autoHide) {
        this.owner = owner;
        this.autoHide = autoHide;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            // Posting moves both steps onto the UI handler's thread, whichever thread delivered
            // the result.
            owner.uiHandler.post(() -> {
                owner.matchStarted = true;
                if (autoHide) {
                    owner.handleDelayedClose(false);
                }
            });
        }
    }
}
