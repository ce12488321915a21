package gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.Resource;

/**
 * A decoded GIF: the decoder that read it (with the header that counts its frames) and the state
 * that keeps its first frame, which it draws scaled to its bounds.
 */
public class GifImage extends Drawable {
    public final GifDecoder decoder;
    public final GifState state;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifImage(GifDecoder decoder, Bitmap firstFrame) {
        this.decoder = decoder;
        this.state = new GifState(firstFrame);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Bitmap frame = state.firstFrame;
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return state.firstFrame != null ? state.firstFrame.getWidth() : decoder.header.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.firstFrame != null ? state.firstFrame.getHeight() : decoder.header.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    public static class GifState {
        public final Bitmap firstFrame;

        public GifState(Bitmap firstFrame) {
            this.firstFrame = firstFrame;
        }
    }

    public static class GifHeader {
        public int width;
        public int height;
        public int frameCount;
    }

    public static class GifDecoder {
        public final GifHeader header;

        public GifDecoder(GifHeader header) {
            this.header = header;
        }
    }

    /**
     * Holds a GifImage for the loader; its size is that of the first frame.
     */
    public static class GifImageResource implements Resource<GifImage> {
        public final GifImage image;

        public GifImageResource(GifImage image) {
            this.image = image;
        }

        @Override
        public GifImage get() {
            return image;
        }

        @Override
        public int getSize() {
            Bitmap frame = image.state.firstFrame;
            return frame != null ? frame.getRowBytes() * frame.getHeight() : 0;
        }

        @Override
        public void recycle() {
            image.setCallback(null);
        }
    }
}
