package com.beldetia.common.apisex;

import app.render.BlockEncoder;
import app.render.FrameBuffer;

/**
 * The signing record RequestSigner.signRequest attaches to a message as its task: the id of the
 * entry that signed it and the url it was signed for.
 *
 * The renderer also uses it as an off-screen target: an RGBA texture with a framebuffer attached,
 * which the camera and the encoder frames are drawn into. Every GL method must run on a thread
 * with a current GL context and returns 0 on success.
 */
public class DualStoreCache {
    public final String id;
    public final String url;

    /** The kind of target the renderer asked for (2 for a 2D texture). */
    public final int type;
    public BlockEncoder texture;
    public final FrameBuffer frameBuffer = new FrameBuffer();

    public DualStoreCache(String id, String url) {
        this.id = id;
        this.url = url;
        this.type = 0;
    }

    /** A render target; the texture may be handed in, or is made on create. */
    public DualStoreCache(int type, BlockEncoder texture) {
        this.id = null;
        this.url = null;
        this.type = type;
        this.texture = texture;
    }

    public boolean isEmpty() {
        return texture == null || texture.isEmpty() || frameBuffer.isInvalid();
    }

    public boolean isUninitialized() {
        return isEmpty();
    }

    /** Makes the texture at the given size and attaches it to a new framebuffer. */
    public int create(int width, int height) {
        if (texture == null) {
            texture = new BlockEncoder();
        }
        int result = texture.createRgba(width, height);
        if (result != 0) {
            return result;
        }
        if (frameBuffer.isInvalid()) {
            result = frameBuffer.createFramebuffer();
            if (result != 0) {
                return result;
            }
        }
        return frameBuffer.attachTexture(texture.textureId);
    }

    public int initCodec(int width, int height) {
        return create(width, height);
    }

    /** Remakes the target at a new size; the same size leaves it as it is. */
    public int resize(int width, int height) {
        if (!isEmpty() && texture.width == width && texture.height == height) {
            return 0;
        }
        frameBuffer.destroy();
        return create(width, height);
    }

    public int probeRange(int width, int height) {
        return resize(width, height);
    }

    /** Binds the framebuffer for drawing with a full width by height viewport. */
    public int bind(int width, int height) {
        return frameBuffer.bindWithViewport(width, height);
    }

    public int getTextureId() {
        return texture == null ? 0 : texture.textureId;
    }

    public int getFramebufferId() {
        return frameBuffer.fboId;
    }

    public void release() {
        frameBuffer.destroy();
        if (texture != null) {
            texture.release();
        }
    }

    public void releaseResources() {
        release();
    }
}
