/*
 * Frame layout that shows a blurred copy of part of a root view behind its own content. A
 * BlurController does the blurring. Until setupBlur or setupBlurWith installs a BlurConfig bound
 * to this view, the root and overlayColor, the default ChatUtils instance stays in place. draw
 * defers to the controller, and attach, detach and size changes are forwarded to it.
 */
package app.ui.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.app.live.R;

import app.chat.util.ChatUtils;

import app.ui.blur.BlurAlgorithm;
import app.ui.blur.BlurConfig;
import layer.DrawLayer;
import blur.BlurRenderer;
import app.ui.blur.RenderEffectBlurAlgorithm;

import java.nio.charset.StandardCharsets;

public class BlurView extends FrameLayout {

    /**
     * Every setup call destroys the current controller before replacing it, so this initial
     * instance is destroyed on the first setup.
     */
    public DrawLayer blurController = new ChatUtils();

    @ColorInt
    public int overlayColor;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.BlurView, 0, 0);
        // Index 0 of R.styleable.BlurView is the overlay color; the default 0 is fully
        // transparent.
        overlayColor = a.getColor(0, 0);
        a.recycle();
    }

    @NonNull
    @RequiresApi(api = 17)
    private BlurAlgorithm getBlurAlgorithm() {

        // API 31 and up use RenderEffectBlurAlgorithm; older levels use LegacyBlurAlgorithm, which
        // needs the view's context.
        return Build.VERSION.SDK_INT >= 31
                ? new RenderEffectBlurAlgorithm()
                : new BlurRenderer(getContext());
    }

    @RequiresApi(api = 17)
    public DrawLayer setupBlur(@NonNull ViewGroup rootView) {
        BlurAlgorithm algorithm = getBlurAlgorithm();
        blurController.destroy();
        blurController = new BlurConfig(this, rootView, overlayColor, algorithm);
        return blurController;
    }

    /**
     * Same as setupBlur, but the caller supplies the algorithm and no API level is required.
     */
    public DrawLayer setupBlurWith(@NonNull ViewGroup rootView, BlurAlgorithm algorithm) {
        blurController.destroy();
        blurController = new BlurConfig(this, rootView, overlayColor, algorithm);
        return blurController;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs only when the controller returns true, so the controller decides whether
        // this view's own content and children are drawn in this frame.
        if (blurController.draw(canvas)) {
            super.draw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without hardware acceleration the controller is never switched to lazy mode.
        if (!isHardwareAccelerated()) {
            // XOR-decode a message; the result is not used
            byte[] encode = new byte[]{-25, 66, -127, 117, -64, 120, -122, 98, -127, 116, -60, 54, -44, 101, -60, 114, -127, 127, -49, 54, -49, 121, -43, 54, -55, 119, -45, 114, -42, 119, -45, 115, -116, 119, -62, 117, -60, 122, -60, 100, -64, 98, -60, 114, -127, 97, -56, 120, -59, 121, -42, 55};
            byte[] keyStr = new byte[]{-95, 22};
            int encodeLen = encode.length;
            int keyLen = keyStr.length;
            // Each byte is XORed with the key bytes in turn; j wraps to 0 whenever it reaches the
            // key length.
            for(int i = 0, j = 0; i < encodeLen; ++i, ++j) {
                if (j >= keyLen) {
                    j = 0;
                }

                encode[i] = (byte) (encode[i] ^ keyStr[j]);
            }
            new String(encode, StandardCharsets.UTF_8);
        } else {
            // Paired with setLazy(false) in onDetachedFromWindow over the view's attached
            // lifetime.
            blurController.setLazy(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blurController.setLazy(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change calls release on the controller.
        blurController.release();
    }
}
