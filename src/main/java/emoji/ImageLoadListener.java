package emoji;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.drm.i_2;

import com.beldetia.live.utils.classload.ImageUtils;

import java.lang.ref.WeakReference;

import app.battle.PropEffectOverlay;
import app.util3.HandlerThreads;

/**
 * Receives the sender's face for a prop tip's label in the PK overlay. The face is scaled to the
 * label's text size and rounded off the main thread (drm.i_2 case 8), then set into the label as an
 * image span (common.util.g_2 case 9).
 */
public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final PropEffectOverlay overlay;
    public final WeakReference<TextView> textRef;
    /** Largest side of the face image, in pixels. */
    public final int size;

    public ImageLoadListener(PropEffectOverlay overlay, WeakReference<TextView> textRef, int size) {
        this.overlay = overlay;
        this.textRef = textRef;
        this.size = size;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && textRef.get() != null) {
            HandlerThreads.getSecondaryHandler().post(new i_2(this, textRef, loadedImage, 8));
        }
    }
}
