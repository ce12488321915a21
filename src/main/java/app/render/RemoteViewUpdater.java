/*
 * The matting resources RenderCore builds in setFrameSource: the effect's luminance mask, the
 * masked input and the replacement frame mixed over it, each texture with its framebuffer, plus
 * the two filters and their transforms. releaseOverlay frees them.
 */
package app.render;

import android.graphics.Matrix;

import app.image2.ImageHolder;
import gpu.filter.AlphaMixFilter;
import gpu.filter.LuminanceMaskFilter;

public final class RemoteViewUpdater {
    /** The replacement frame drawn behind the masked input. */
    public ImageHolder source;
    public LuminanceMaskFilter maskFilter;
    public AlphaMixFilter mixFilter;
    public BlockEncoder lumaTexture;
    public BlockEncoder maskedTexture;
    public FrameBuffer maskedFramebuffer;
    public BlockEncoder frameTexture;
    public BlockEncoder outputTexture;
    public FrameBuffer outputFramebuffer;
    public final Matrix maskTransform = new Matrix();
    public final Matrix mixTransform = new Matrix();
}
