/*
 * Plain holder for one filter chain's state: two framebuffers, the filters and encoders that go
 * with them, an image transform and two matrices. It has no behavior of its own; its owners set
 * and read the fields.
 */
package app.render;

import android.graphics.Matrix;

import app.image2.ImageHolder;

import gpu.filter.AlphaMixFilter;
import gpu.filter.LuminanceMaskFilter;

public class FilterChainState {
    public FrameBuffer primaryHandler;
    public FrameBuffer secondaryHandler;

    public LuminanceMaskFilter sourceConfig;
    public BlockEncoder overlayFilter;
    public AlphaMixFilter targetConfig;

    public BlockEncoder primaryFilter;
    public BlockEncoder secondaryFilter;
    public BlockEncoder outputFilter;

    public ImageHolder transform = null;

    /**
     * Final fields, so these Matrix instances are reused and only their contents change.
     */
    public final Matrix modelMatrix = new Matrix();
    public final Matrix viewMatrix = new Matrix();
}
