package app.render2;

/**
 * Texture coordinates for a quad drawn as a triangle strip from bottom-left, bottom-right,
 * top-left, top-right, for each turn of the picture.
 */
public class TextureRotations {

    // The quad's corners in texture space as they come, and flipped top to bottom.
    public static final float[] NORMAL = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] FLIPPED = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    // A picture whose rows run top to bottom, turned by 0, 90, 180 and 270 degrees.
    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    public static final float[] ROTATION_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    public static final float[] ROTATION_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    public static final float[] ROTATION_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    // Mirrors one texture coordinate: 0 becomes 1 and 1 becomes 0.
    public static float flipCoordinate(float value) {
        return value == 0.0f ? 1.0f : 0.0f;
    }
}
