/*
 * Render callback that draws each frame through one SwitchableShaderFilter. onInit releases
 * earlier GL state, builds direct float buffers for a full-screen quad and compiles the filter.
 * onDrawSizeUpdate turns the surface size into texel offsets, which reach the shader through the
 * filter's task queue. onDraw draws only once the filter reports initialized.
 */
package app.gl;

import android.opengl.GLES20;

import androidx.media3.common.f0_2;

import com.lanvitor.rtc.callback.LVRenderCallback;

import app.live.ui2.DispatchTask;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Render callback that draws frames through a SwitchableShaderFilter.
 */
public class FilterRenderer implements LVRenderCallback {
    static {
        byte[] tagBytes = {};
        byte[] tagMask = {43, 84};
        for (int i = 0; i < 19; ++i) {
            tagBytes[i] ^= tagMask[i % 2];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Vertex coordinates (normalized device coordinates)
     */
    public static final float VERTEX_COORDS[] = {-1, -1, 1, -1, -1, 1, 1, 1};

    /**
     * Texture coordinates
     */
    public static final float TEXTURE_COORDS[] = {0, 0, 1, 0, 0, 1, 1, 1};

    /**
     * Filter instance managed by this renderer.
     */
    public SwitchableShaderFilter filter;

    /**
     * These are filled in onInit from VERTEX_COORDS and TEXTURE_COORDS, two floats per corner in
     * the same corner order, so each vertex lines up with its texture corner.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    @Override
    public void onDraw(int texture, int degree) {
        if (filter.initialized) {
            filter.draw(degree, texture, vertexBuffer, textureBuffer);
        }
    }

    @Override
    public void onDrawSizeUpdate(int width, int height) {
        // Zero sizes are ignored, so the 2.0 / size divisions below never divide by zero.
        if (width == 0 || height == 0) return;
        SwitchableShaderFilter f = filter;
        f.width = width;
        f.height = height;
        if (width != 0 && height != 0) {
            // Each offset is one pixel's span in normalized device coordinates, whose range is 2
            // wide. A width of 720 gives 2.0 / 720 ≈ 0.00278.
            float r = (float) (2.0 / width);
            float vertical = (float) (2.0 / height);
            float[] texelOffsets = f.texelOffsets;
            texelOffsets[0] = r;
            texelOffsets[1] = vertical;
            // Before init the values only sit in texelOffsets. init queues them itself when both
            // are positive, so they reach the shader either way.
            if (f.initialized) {
                // texturesCount holds the uniform location that init looked up, and it is passed
                // with the offsets to the DispatchTask.
                int count = f.texturesCount;
                float[] offsets = texelOffsets;
                f.queueTask(new DispatchTask(count, offsets));
            }
        }
    }

    @Override
    public void onInit() {
        // Releasing first deletes any program left from an earlier init. Each buffer then gets 4
        // bytes per float, and its position is reset to 0 after put so reads start at the first
        // corner.
        onRelease();
        (vertexBuffer = f0_2.j(ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4))).put(VERTEX_COORDS).position(0);
        (textureBuffer = f0_2.j(ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4))).put(TEXTURE_COORDS).position(0);
        // init runs only after both buffers exist, and it sets the initialized flag that onDraw
        // checks.
        filter.init();
    }

    @Override
    public void onRelease() {
        byte[] tagBytes = {};
        byte[] tagMask = {-75, -117};
        for (int i = 0; i < 10; ++i) {
            tagBytes[i] ^= tagMask[i % 2];
        }
        new String(tagBytes, StandardCharsets.UTF_8);

        // Clearing initialized before deleting the program makes onDraw skip drawing until init
        // runs again. Clearing a buffer resets its position and limit but keeps its memory.
        if (filter != null) {
            filter.initialized = false;
            GLES20.glDeleteProgram(filter.program);
        }
        if (vertexBuffer != null) {
            vertexBuffer.clear();
        }
        if (textureBuffer != null) {
            textureBuffer.clear();
        }
    }

    /**
     * The filter is created once per renderer, while its GL objects are created later in onInit.
     */
    public FilterRenderer() {
        super();
        if (filter == null) {
            filter = new SwitchableShaderFilter();
        }
    }
}
