/*
 * Player listener for the video dialog that reacts only to playback completion by asking the
 * dialog's listener to close; it ignores all other player events.
 */
package app.dialog14;

import app.click2.DismissListener;
import app.timing.PlayerListener;

// Callback from the video player; closes the dialog when playback completes
public class PlayerCallback implements PlayerListener {
    public final VideoDialog dialog;

    public PlayerCallback(VideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompletion() {
        // The listener is read when playback completes, so a listener set after the callback was
        // attached is still used, and a null one means nothing happens.
        VideoDialog.Listener listener = dialog.listener;
        if (listener != null) {
            ((DismissListener) listener).onClose();
        }
    }

    /**
     * Buffer, info, error, prepared and progress events have empty bodies.
     */
    @Override
    public void onBufferUpdate(long buffered, String something) {
    }

    @Override
    public void onInfo(int something, int somethingElse) {
    }

    @Override
    public void onError(int errorCode, int spec) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(long current, long total) {
    }
}
