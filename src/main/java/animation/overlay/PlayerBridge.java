/*
 * Supplies download status to the command handler by reading the shared StickerPreloader instance.
 * requestStatus installs a callback on that singleton which passes each entry's resume flag,
 * finished flag and progress to the listener. getStatus reads the instance's download state
 * directly. The controller given to the constructor is not kept.
 */
package animation.overlay;

import app.download2.DownloadEntry;
import app.facetrack.StickerPreloader;
import app.overlay.OverlayController;
import app.request14.JsCommandHandler;

public class PlayerBridge implements JsCommandHandler.StatusSource {

    public PlayerBridge(OverlayController controller) {
    }

    @Override
    public void requestStatus(final JsCommandHandler.StatusListener listener) {
        // Each call replaces the singleton's callback, so only the listener from the latest
        // request gets updates.
        StickerPreloader.InstanceHolder.INSTANCE.callback = new StickerPreloader.ResultCallback() {
            @Override
            public void onResult(DownloadEntry task) {
                final DownloadEntry downloadEntry = task;
                // With a null listener, results are received but not used.
                if (listener != null) {
                    JsCommandHandler.StatusListener statusListener = listener;
                    boolean canUpdate = downloadEntry.canResume();
                    boolean isCompleted = downloadEntry.isFinished();
                    float downloadedPercent = downloadEntry.getProgress();
                    statusListener.onStatusChanged(canUpdate, isCompleted, downloadedPercent);
                }
            }
        };
    }

    @Override
    public int getStatus() {
        // Returns the state stored on the shared instance at the time of the call, with no
        // caching.
        return StickerPreloader.InstanceHolder.INSTANCE.downloadState;
    }
}
