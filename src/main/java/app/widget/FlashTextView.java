/*
 * Draws its text and, while transX is above zero, paints over the glyphs a flashWidth-wide band
 * filled from a bitmap shader. The owning frame sets transX and the bitmap; a transX of -1 turns
 * the band off.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.ads.query.RefreshLayoutHelper;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/***
 * 类似闪光效果的文字
 */
@SuppressLint("AppCompatCustomView")
public class FlashTextView extends LMTextView {
    public static final int STATE_DEFAULT = 0;

    /**
     * Sweep progress: values up to 0 draw no band, and values in (0, 1] place the band along the
     * text.
     */
    public float transX = -1;
    public Paint shaderPaint;
    public final int flashWidth = ScreenUtils.dpToPixelsRounded(150);
    public Rect clipRect;

    static {
        // XOR-decodes a string constant; the result is not used
        byte[] data = {};
        byte[] key = {0x00, 0x00};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ScreenUtils.dpToPixelsRounded(20.0F);
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        // SRC_ATOP keeps shader pixels only where text was already drawn, so the band tints the
        // glyphs and not the background.
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        clipRect = new Rect();
        // A hardware layer gives the view its own buffer, so SRC_ATOP blends against this view's
        // text rather than what lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public final void setShaderBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored and the previous shader stays. CLAMP repeats the
        // edge pixels where the band exceeds the bitmap.
        if (shaderPaint != null && bitmap != null && !bitmap.isRecycled()) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderPaint.setShader(shader);
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (transX > 0) {
            int state = canvas.save();
            try {
                // Example with width 300 and flashWidth 450: transX 0.1 gives 300 - 0.9 * 750 =
                // -375, 0.5 gives -75 and 1 gives 300. The band therefore sweeps left to right and
                // leaves at the right edge.
                canvas.translate(canvas.getWidth() - (1 - transX) * (canvas.getWidth() + flashWidth), 0);
                clipRect.set(0, 0, flashWidth, canvas.getHeight());
                // The shader maps through the translated canvas, so the bitmap moves with the
                // band.
                canvas.drawRect(clipRect, shaderPaint);
            } finally {
                canvas.restoreToCount(state);
            }
        }
    }

    public void setFlashImageUrl(String flashImageUrl) {
        CommonsSDK.loadImage(flashImageUrl, new ImageUtils.ImageLoadCallback() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A failed load leaves the current shader in place.
                setShaderBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

            }
        });
    }

    public void setTransX(float transX) {
        // Does not invalidate; callers must request a redraw themselves, as hideFlash does.
        this.transX = transX;
    }
}
