/*
 * Holds the shared full-screen quad positions, four x,y pairs in triangle-strip order, that
 * FilterGroup copies into its cube buffer. As a renderer it draws the camera preview: each NV21
 * preview frame is turned into an RGBA texture on the GL thread and drawn through the filter.
 */
package gpu.filter;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(11)
public class CameraRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    public static final float[] cubeVertices = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    public static final float[] textureCoordinates = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    public GlFilter filter = new GlFilter();
    public final FloatBuffer cubeBuffer = floatBuffer(cubeVertices);
    public final FloatBuffer textureBuffer = floatBuffer(textureCoordinates);
    public final ArrayDeque<Runnable> drawQueue = new ArrayDeque<>();
    public int textureId = -1;
    public int previewWidth;
    public int previewHeight;
    public int[] rgba;

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void runOnDraw(Runnable task) {
        synchronized (drawQueue) {
            drawQueue.add(task);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        filter.setOutputSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        while (true) {
            Runnable task;
            synchronized (drawQueue) {
                task = drawQueue.poll();
            }
            if (task == null) {
                break;
            }
            task.run();
        }
        filter.draw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        synchronized (drawQueue) {
            // A frame still waiting for the GL thread is replaced rather than queued behind.
            if (!drawQueue.isEmpty()) {
                camera.addCallbackBuffer(data);
                return;
            }
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (rgba == null || previewWidth != width || previewHeight != height) {
                    rgba = new int[width * height];
                    previewWidth = width;
                    previewHeight = height;
                    if (textureId >= 0) {
                        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                        textureId = -1;
                    }
                }
                nv21ToRgba(data, width, height, rgba);
                textureId = uploadTexture(rgba, width, height, textureId);
                camera.addCallbackBuffer(data);
            }
        });
    }

    /** Converts an NV21 frame to RGBA pixels, each int laid out as R, G, B, A bytes in memory. */
    public static void nv21ToRgba(byte[] nv21, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max((nv21[y * width + x] & 0xff) - 16, 0);
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * luma;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                out[y * width + x] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /** Uploads the pixels into the texture, creating it when the id is -1; returns the texture id. */
    public static int uploadTexture(int[] pixels, int width, int height, int texture) {
        IntBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        buffer.put(pixels).position(0);
        if (texture < 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            return ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        return texture;
    }

}
