/*
 * Command host in which every method returns without acting and every ResultCallback is left
 * uncalled, so callers waiting on one get no reply. The controller passed to the constructor is
 * not kept. PlaybackStarter installs it as the handler's host.
 */
package animation.overlay;

import android.graphics.Bitmap;

import app.media2.ResultCallback;
import app.overlay.OverlayController;
import app.request14.JsCommandHandler;

public class EmptyFrameListener implements JsCommandHandler.CommandHost {
    public EmptyFrameListener(OverlayController overlayController) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void processBytes(byte[] bytes, ResultCallback callback) {
    }

    @Override
    public void showBitmap(Bitmap bitmap, ResultCallback callback) {
    }

    @Override
    public void fetchUserInfo(ResultCallback callback) {
    }

    @Override
    public void dismiss() {
    }
}
