package filter;

import com.lanvitor.rtc.callback.LVRenderCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.render2.TextureRotations;
import gpu.filter.BeautyFilter;

/**
 * The RTC engine's beauty pass: on the render thread it draws each camera texture through a
 * beauty filter into the bound framebuffer, turned by the frame's degree.
 */
public class GlFilterRenderer implements LVRenderCallback {
    private static final float[] CUBE = {-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};

    public BeautyFilter filter;
    private final FloatBuffer cubeBuffer = toBuffer(CUBE);

    @Override
    public void onInit() {
        if (filter == null) {
            filter = new BeautyFilter();
            filter.init();
        }
    }

    @Override
    public void onDraw(int texture, int degree) {
        if (filter == null) {
            return;
        }
        float[] coords;
        if (degree == 90) {
            coords = TextureRotations.ROTATION_90;
        } else if (degree == 180) {
            coords = TextureRotations.ROTATION_180;
        } else if (degree == 270) {
            coords = TextureRotations.ROTATION_270;
        } else {
            coords = TextureRotations.TEXTURE_NO_ROTATION;
        }
        filter.draw(texture, cubeBuffer, toBuffer(coords));
    }

    @Override
    public void onDrawSizeUpdate(int width, int height) {
        if (filter != null) {
            filter.setOutputSize(width, height);
        }
    }

    @Override
    public void onRelease() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        ((Buffer) buffer).position(0);
        return buffer;
    }
}
