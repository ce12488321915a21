/*
 * Drag-and-drop callbacks for sticker bitmaps on an EditorActivity, with all shared state held on
 * the host. On each drag, the handler recomputes host.touchRect and decides whether the finger is
 * in a zone: inside the rect or at or below its bottom edge. In the zone, the preview shows a
 * lazily built 1.5x scaled bitmap; outside it, the preview shows the ezx drawable. On drop, the
 * handler restores the panel and preview, logs the coordinates, and asks the overlay controller to
 * remove the dragged bitmap if the drop point is in the same zone.
 */
package app.live.ui3;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.obleno.recordlib.service.model.base.WrapBitmap;
import com.plusme.live.R;

import app.main.EditorActivity;
import app.util.AppUtils;
import app.widget.StickerTouchListener;
import app.chat.util.ChatUtils;

public class OverlayTouchHandler implements StickerTouchListener.GestureListener {

    public final EditorActivity host;

    public OverlayTouchHandler(EditorActivity host) {
        this.host = host;
    }

    @Override
    public void onDrag(WrapBitmap bitmap, MotionEvent event) {
        host.computeTouchRect();
        // Coordinates are truncated to int. Any point at or below the bottom edge counts, even one
        // outside the rect horizontally. For example, with bottom 900, y=950 matches for any x.
        if ((host.touchRect != null && host.touchRect.contains((int) event.getX(), (int) event.getY()))
                || (host.touchRect != null && (int) event.getY() >= host.touchRect.bottom)) {
            // The scaled bitmap is built once and cached on host.bitmap for later drags. If
            // decoding returns null, nothing is cached and the next drag in the zone tries again.
            if (host.bitmap == null) {
                Bitmap source = LMBitmapHelper.decodeResource(R.drawable.ezy);
                if (source != null) {
                    Matrix matrix = new Matrix();
                    // The matrix passed to createBitmap scales both axes by 1.5.
                    matrix.setScale(1.5f, 1.5f);
                    host.bitmap = LMBitmapHelper.createBitmap(source, source.getWidth(), source.getHeight(), matrix, true);
                }
            }
            if (host.bitmap != null) {
                host.previewImage.setImageBitmap(host.bitmap);
            }
        } else {
            host.previewImage.setImageResource(R.drawable.ezx);
        }
        // The panel is hidden and the preview shown on every drag event, whichever image was
        // chosen above.
        host.panelContainer.setVisibility(View.INVISIBLE);
        host.previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrop(WrapBitmap bitmap, MotionEvent event) {
        if (host.panelContainer != null) {
            host.panelContainer.setVisibility(View.VISIBLE);
        }
        if (host.previewImage != null) {
            host.previewImage.setVisibility(View.INVISIBLE);
        }
        AppUtils.logWithTag(ChatUtils.decoderE.decode(new byte[]{88, 51}, new byte[0]),
                ChatUtils.decoderE.decode(new byte[0], new byte[0]) + event.getX()
                        + ChatUtils.decoderE.decode(new byte[0], new byte[0]) + event.getY());
        // touchRect is not recomputed on drop. The test reuses the rect from the last
        // computeTouchRect call during the drag.
        if ((host.touchRect != null && host.touchRect.contains((int) event.getX(), (int) event.getY()))
                || (host.touchRect != null && (int) event.getY() >= host.touchRect.bottom)) {
            AppUtils.logWithTag(ChatUtils.decoderE.decode(new byte[0], new byte[0]), host.touchRect.toString());
            // With no controller attached, a drop in the zone only restores the views and logs.
            if (host.overlayController != null) {
                host.overlayController.removeBitmap(bitmap, true);
            }
        }
    }
}
