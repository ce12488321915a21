package com.obleno.recordlib.service.glrecoder.gles;

import android.graphics.RectF;

import java.nio.FloatBuffer;

import egl.BufferUtils;

/**
 * The vertices and texture coordinates of a rectangle drawn as a triangle strip (bottom-left,
 * bottom-right, top-left, top-right), two floats per point. f holds the vertices, g the texture
 * coordinates, h the vertex count, i the floats per vertex, j and k the strides in bytes.
 */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;

    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] RECTANGLE_COORDS = {
            -0.5f, -0.5f,
            0.5f, -0.5f,
            -0.5f, 0.5f,
            0.5f, 0.5f,
    };
    private static final float[] TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] TEX_COORDS_H_MIRROR = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    public FloatBuffer f;
    public FloatBuffer g;
    public int h;
    public int i;
    public int j;
    public int k;
    public int width;
    public int height;

    public enum Prefab {
        RECTANGLE,
        FULL_RECTANGLE,
        FULL_RECTANGLE_H_MIRROR
    }

    public Drawable2d(Prefab shape) {
        switch (shape) {
            case RECTANGLE:
                init(RECTANGLE_COORDS, TEX_COORDS);
                break;
            case FULL_RECTANGLE_H_MIRROR:
                init(FULL_RECTANGLE_COORDS, TEX_COORDS_H_MIRROR);
                break;
            default:
                init(FULL_RECTANGLE_COORDS, TEX_COORDS);
                break;
        }
    }

    private Drawable2d(float[] vertices, float[] texCoords, int width, int height) {
        init(vertices, texCoords);
        this.width = width;
        this.height = height;
    }

    private void init(float[] vertices, float[] texCoords) {
        this.f = BufferUtils.createFloatBuffer(vertices);
        this.g = BufferUtils.createFloatBuffer(texCoords);
        this.i = COORDS_PER_VERTEX;
        this.j = COORDS_PER_VERTEX * SIZEOF_FLOAT;
        this.h = vertices.length / COORDS_PER_VERTEX;
        this.k = COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    /**
     * A rectangle whose corners are those of vertexRect (in GL coordinates) showing the part
     * texRect of the texture, each corner of one rect matched with the same corner of the other, mirrored as asked; texCoords, when given, replaces the texture
     * coordinates that texRect gives. width and height are the size of the content it draws.
     */
    public static Drawable2d a(RectF vertexRect, RectF texRect, boolean flipHorizontal, boolean flipVertical,
                               float[] texCoords, int width, int height) {
        float[] vertices = {
                vertexRect.left, vertexRect.bottom,
                vertexRect.right, vertexRect.bottom,
                vertexRect.left, vertexRect.top,
                vertexRect.right, vertexRect.top,
        };
        if (texCoords == null) {
            float left = flipHorizontal ? texRect.right : texRect.left;
            float right = flipHorizontal ? texRect.left : texRect.right;
            float top = flipVertical ? texRect.bottom : texRect.top;
            float bottom = flipVertical ? texRect.top : texRect.bottom;
            texCoords = new float[]{
                    left, bottom,
                    right, bottom,
                    left, top,
                    right, top,
            };
        }
        return new Drawable2d(vertices, texCoords, width, height);
    }

    public static Drawable2d create(RectF vertexRect, RectF texRect, boolean flipHorizontal, boolean flipVertical,
                                    float[] texCoords, int width, int height) {
        return a(vertexRect, texRect, flipHorizontal, flipVertical, texCoords, width, height);
    }
}
