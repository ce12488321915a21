package com.lanvitor.rtc.internal.capture.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A full-screen rectangle of two triangles (a strip) with its texture coordinates, plain or mirrored. */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;

    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] H_MIRROR_TEX_COORDS = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };
    private static final float[] V_MIRROR_TEX_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    private static final float[] HV_MIRROR_TEX_COORDS = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };

    public enum Prefab {
        FULL_RECTANGLE, FULL_RECTANGLE_H_MIRROR, FULL_RECTANGLE_V_MIRROR, FULL_RECTANGLE_HV_MIRROR
    }

    public final FloatBuffer vertexArray;
    public final FloatBuffer texCoordArray;
    public final int coordsPerVertex = 2;
    public final int vertexCount;
    public final int vertexStride;
    public final int texCoordStride;

    public Drawable2d(Prefab shape) {
        float[] texCoords;
        switch (shape) {
            case FULL_RECTANGLE_H_MIRROR:
                texCoords = H_MIRROR_TEX_COORDS;
                break;
            case FULL_RECTANGLE_V_MIRROR:
                texCoords = V_MIRROR_TEX_COORDS;
                break;
            case FULL_RECTANGLE_HV_MIRROR:
                texCoords = HV_MIRROR_TEX_COORDS;
                break;
            default:
                texCoords = FULL_RECTANGLE_TEX_COORDS;
                break;
        }
        vertexArray = createFloatBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = createFloatBuffer(texCoords);
        vertexCount = FULL_RECTANGLE_COORDS.length / coordsPerVertex;
        vertexStride = coordsPerVertex * SIZEOF_FLOAT;
        texCoordStride = 2 * SIZEOF_FLOAT;
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        buffer.position(0);
        return buffer;
    }
}
