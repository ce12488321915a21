/*
 * Pairs a GL texture id with a SurfaceTexture that has a set buffer size. init works only from the
 * released state, and release puts the object back into that state.
 */
package app.render;

import android.graphics.SurfaceTexture;

public final class TextureSurface {

    /**
     * Returns -1 for a non-positive texture id, -2 for a negative size (zero is accepted), -3 if
     * already initialized, and 0 on success.
     */
    public int init(int texturedId, int width, int height) {
        if (texturedId <= 0) {
            return -1;
        }
        if (width < 0 || height < 0) {
            return -2;
        }

        if (isReleased()) {
            this.surfaceTexture = new SurfaceTexture(texturedId);
            this.surfaceTexture.setDefaultBufferSize(width, height);
            this.textureId = texturedId;
        } else {
            return -3;
        }

        return 0;
    }

    /**
     * Only the SurfaceTexture is released here; the texture id is just set back to 0.
     */
    public int release() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        this.textureId = 0;

        return 0;
    }
    /**
     * Counts as released when either the id or the SurfaceTexture is missing.
     */
    public boolean isReleased() {
        if (this.textureId <= 0) {
            return true;
        }
        return this.surfaceTexture == null;
    }
    public SurfaceTexture surfaceTexture;
    public int textureId;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
