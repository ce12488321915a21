package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.widget.StickerTouchListener;

import com.obleno.recordlib.service.model.base.WrapBitmap;

import java.util.ArrayList;

// The editor's sticker layer: draws each sticker at its place, scaled and turned about its centre;
// the StickerTouchListener set on it moves them and reports the changes back.
public class StickerView extends View implements StickerTouchListener.TouchCallback {
    public final ArrayList<WrapBitmap> stickers = new ArrayList<>();
    public StickerTouchListener controller;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        if (listener instanceof StickerTouchListener) {
            controller = (StickerTouchListener) listener;
        }
    }

    /** Adds a sticker through the touch controller, so that it can be moved, or straight here. */
    public void addSticker(WrapBitmap sticker) {
        if (controller != null) {
            if (!controller.bitmaps.contains(sticker)) {
                controller.addBitmap(sticker);
            } else {
                onBitmapAdded(sticker);
            }
        } else {
            onBitmapAdded(sticker);
        }
    }

    @Override
    public void onBitmapAdded(WrapBitmap bitmap) {
        if (bitmap != null && !stickers.contains(bitmap)) {
            stickers.add(bitmap);
        }
        invalidate();
    }

    @Override
    public void onBitmapRemoved(WrapBitmap bitmap) {
        stickers.remove(bitmap);
        invalidate();
    }

    @Override
    public void onEdited() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WrapBitmap sticker : stickers) {
            Bitmap bitmap = sticker.getBitmap();
            Rect loc = sticker.getLoc();
            if (bitmap == null || bitmap.isRecycled() || loc == null) {
                continue;
            }
            canvas.save();
            canvas.rotate(sticker.getRotate(), loc.exactCenterX(), loc.exactCenterY());
            canvas.scale(sticker.getScale(), sticker.getScale(), loc.exactCenterX(), loc.exactCenterY());
            canvas.drawBitmap(bitmap, loc.exactCenterX() - bitmap.getWidth() / 2f,
                    loc.exactCenterY() - bitmap.getHeight() / 2f, null);
            canvas.restore();
        }
    }
}
