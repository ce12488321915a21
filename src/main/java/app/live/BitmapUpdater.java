/*
 * Runs as a task posted through MainHandler by PreviewRenderHandler after each drawable frame. It
 * copies that handler's current frame bitmap into its remote view and returns without effect if
 * either is missing.
 */
package app.live;

import android.graphics.Bitmap;

public class BitmapUpdater
implements Runnable {
    public final PreviewRenderHandler handler;

    public BitmapUpdater(PreviewRenderHandler previewRenderHandler) {
        this.handler = previewRenderHandler;
    }

    @Override
    public void run() {
        if (this.handler.remoteView == null) return;
        Bitmap frameBitmap = this.handler.frameBitmap;
        if (frameBitmap == null) {
            return;
        }
        try {
            // A bitmap recycled by the handler's release message cannot be drawn, so the task
            // stops here instead of handing it to the view.
            if (frameBitmap.isRecycled()) return;
            this.handler.remoteView.setImageBitmap(this.handler.frameBitmap);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
