/*
 * Lets a JavaScript command handler query a shared sticker preloader: it returns the preloader's
 * download state on demand and forwards download progress to a listener.
 */
package app.main;

import app.download2.DownloadEntry;
import app.facetrack.StickerPreloader;
import app.request14.JsCommandHandler;

public class AudioSettingsBridge implements JsCommandHandler.StatusSource {

    public final LiveRoomActivity activity;

    public AudioSettingsBridge(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestStatus(final JsCommandHandler.StatusListener listener) {
        String tag = StickerPreloader.CLASS_TAG;
        StickerPreloader preloader = StickerPreloader.InstanceHolder.instance;
        // This assignment replaces any callback already set on the singleton, so only the most
        // recent listener receives results. Nothing is reported until the preloader invokes it.
        preloader.callback = new StickerPreloader.ResultCallback() {
            @Override
            public void onResult(DownloadEntry entry) {
                // A null listener is accepted; in that case results are simply dropped.
                if (listener != null) {
                    boolean canResume = entry.canResume();
                    boolean finished = entry.isFinished();
                    float progress = entry.getProgress();
                    listener.onStatusChanged(canResume, finished, progress);
                }
            }
        };
    }

    @Override
    public int getStatus() {
        String tag = StickerPreloader.CLASS_TAG;
        StickerPreloader preloader = StickerPreloader.InstanceHolder.instance;
        // The raw state value is returned unchanged, with no mapping.
        return preloader.downloadState;
    }
}
