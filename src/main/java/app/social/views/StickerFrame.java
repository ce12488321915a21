package app.social.views;

import android.opengl.Matrix;

import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

/**
 * One textured quad of a sticker: its shape, size, position, turn angle (alpha, in degrees) and
 * texture, drawn with a texture program under a projection.
 */
public class StickerFrame {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    public final Drawable2d drawable;
    public int texture = -1;
    public int textureId = -1;
    public float positionX;
    public float positionY;
    public boolean flipY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float alpha;
    private final float[] modelMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    public StickerFrame(Drawable2d drawable) {
        this.drawable = drawable;
    }

    public void setSize(float width, float height) {
        this.scaleX = width;
        this.scaleY = height;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    // The texture set on texture, else the one set on textureId.
    public int currentTexture() {
        return texture >= 0 ? texture : textureId;
    }

    public void draw(Texture2dProgram program, float[] projection) {
        int textureName = currentTexture();
        if (program == null || textureName < 0) {
            return;
        }
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, positionX, positionY, 0f);
        if (alpha != 0f) {
            Matrix.rotateM(modelMatrix, 0, alpha, 0f, 0f, 1f);
        }
        Matrix.scaleM(modelMatrix, 0, scaleX, flipY ? -scaleY : scaleY, 1f);
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, modelMatrix, 0);
        program.draw(mvpMatrix, drawable.f, 0, drawable.h, drawable.i, drawable.j, IDENTITY,
                drawable.g, textureName, drawable.k, null);
    }
}
