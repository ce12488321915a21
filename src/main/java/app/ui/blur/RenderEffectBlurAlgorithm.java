package app.ui.blur;

import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.PixelFormat;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;

import androidx.annotation.RequiresApi;

// API 31 起用 RenderEffect 在 GPU 上模糊：位图画进带模糊效果的 RenderNode，再从 ImageReader 取回
@RequiresApi(api = 31)
public class RenderEffectBlurAlgorithm implements BlurAlgorithm {
    public final RenderNode node = new RenderNode("BlurViewNode");
    public final HardwareRenderer renderer = new HardwareRenderer();
    public ImageReader reader;
    public float lastRadius = -1f;

    public RenderEffectBlurAlgorithm() {
        renderer.setContentRoot(node);
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (reader == null || reader.getWidth() != width || reader.getHeight() != height) {
            if (reader != null) {
                reader.close();
            }
            reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1,
                    HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
            renderer.setSurface(reader.getSurface());
            node.setPosition(0, 0, width, height);
        }
        if (radius != lastRadius && radius > 0) {
            lastRadius = radius;
            node.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR));
        }
        RecordingCanvas canvas = node.beginRecording();
        canvas.drawBitmap(bitmap, 0, 0, null);
        node.endRecording();
        renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw();
        Image image = reader.acquireNextImage();
        if (image == null) {
            return bitmap;
        }
        HardwareBuffer buffer = image.getHardwareBuffer();
        Bitmap blurred = buffer == null ? null : Bitmap.wrapHardwareBuffer(buffer, null);
        Bitmap result = bitmap;
        if (blurred != null) {
            result = blurred.copy(Bitmap.Config.ARGB_8888, true);
            blurred.recycle();
        }
        if (buffer != null) {
            buffer.close();
        }
        image.close();
        return result;
    }

    @Override
    public float scaleFactor() {
        return 4f;
    }

    @Override
    public void destroy() {
        node.discardDisplayList();
        renderer.destroy();
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }
}
