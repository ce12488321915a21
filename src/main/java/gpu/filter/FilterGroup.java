/*
 * Chains filters so each one's output feeds the next, with nested groups flattened into
 * mergedFilters by updateMergedFilters, which addFilter calls. onOutputSizeChanged allocates one
 * offscreen framebuffer and texture for every merged filter except the last. onDraw walks
 * mergedFilters, rendering each into its framebuffer and handing the attached texture to the next,
 * while the last draws into the group's own framebuffer. The instance initializer builds the
 * group's quad, texture and flipped texture buffers, used for every filter after the first. Calls
 * must go addFilter, then onOutputSizeChanged with a nonzero size, then onDraw; drawing is skipped
 * while framebuffers are unallocated.
 */
package gpu.filter;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import androidx.media3.common.f0_2;

import com.obleno.recordlib.service.glrecoder.filter.Rotation;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.render2.TextureRotations;

public class FilterGroup extends GlFilter {
    /**
     * Direct children only, in the order added; nested groups stay single entries here and are
     * expanded only into mergedFilters.
     */
    public List<GlFilter> filters = null;
    public int[] frameBufferTextures;
    public int[] frameBuffers;
    public List<GlFilter> mergedFilters;
    public final FloatBuffer cubeBuffer;
    public final FloatBuffer textureBuffer;
    /**
     * Holds the no-rotation coordinates with every y value passed through
     * TextureRotations.flipCoordinate; onDraw gives it to the last filter when the chain length is
     * even.
     */
    public final FloatBuffer flippedTextureBuffer;
    {
        this.filters = new ArrayList();
        this.cubeBuffer = f0_2.j(ByteBuffer.allocateDirect(CameraRenderer.cubeVertices.length * 4));
        ((Buffer) this.cubeBuffer.put(CameraRenderer.cubeVertices)).position(0);
        this.textureBuffer = f0_2.j(ByteBuffer.allocateDirect(TextureRotations.TEXTURE_NO_ROTATION.length * 4));
        ((Buffer) this.textureBuffer.put(TextureRotations.TEXTURE_NO_ROTATION)).position(0);
        float[] rotData = TextureRotations.TEXTURE_NO_ROTATION;
        // Rotation.NORMAL matches none of the cases, so rotData stays TEXTURE_NO_ROTATION and the
        // flipped buffer is derived from it.
        switch (Rotation.NORMAL) {
            case ROTATION_90:
                rotData = TextureRotations.ROTATION_90;
                break;
            case ROTATION_180:
                rotData = TextureRotations.ROTATION_180;
                break;
            case ROTATION_270:
                rotData = TextureRotations.ROTATION_270;
                break;
        }
        float[] flipData = new float[]{rotData[0], TextureRotations.flipCoordinate(rotData[1]),rotData[2], TextureRotations.flipCoordinate(rotData[3]),rotData[4], TextureRotations.flipCoordinate(rotData[5]),rotData[6], TextureRotations.flipCoordinate(rotData[7]),};
        // 32 bytes hold the eight floats of flipData at four bytes each.
        this.flippedTextureBuffer = f0_2.j(ByteBuffer.allocateDirect(32));
        ((Buffer) this.flippedTextureBuffer.put(flipData)).position(0);
    }

    @Override
    public void onDestroy() {
        // Frees the framebuffers first; only the direct children in filters are destroyed, not the
        // flattened mergedFilters.
        releaseFramebuffers();
        for (GlFilter filter : this.filters) {
            filter.destroy();
        }
    }

    @Override
    @SuppressLint({"WrongCall"})
    public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        prepareDraw();
        // Nothing is drawn before onOutputSizeChanged has allocated frameBuffers, or after
        // releaseFramebuffers has cleared them.
        if (this.initialized && this.frameBuffers != null && this.frameBufferTextures != null && this.mergedFilters != null) {
            int size = this.mergedFilters.size();
            for (int i = 0; i < size; i++) {
                GlFilter filter = this.mergedFilters.get(i);
                // every filter but the last renders into an offscreen framebuffer
                boolean isNotLast = i < size - 1;
                if (isNotLast) {
                    GLES20.glBindFramebuffer(36160, this.frameBuffers[i]);
                    GLES20.glClearColor(0.153f, 0.153f, 0.153f, 1.0f);
                    GLES20.glClear(16640);
                    filter.framebuffer = this.frameBuffers[i];
                } else {
                    // The last filter writes into whatever framebuffer this group was given, so a
                    // group can itself feed a larger chain.
                    GLES20.glBindFramebuffer(36160, this.framebuffer);
                    GLES20.glClearColor(0.153f, 0.153f, 0.153f, 1.0f);
                    GLES20.glClear(16640);
                    filter.framebuffer = this.framebuffer;
                }
                // A single-filter chain takes this branch although it is also last, so it draws
                // with the caller's buffers. Example: with three filters, filter 0 uses the
                // caller's buffers, filter 1 the group's plain buffers, and filter 2 the plain
                // textureBuffer because 3 is odd; with two filters, filter 1 gets
                // flippedTextureBuffer.
                if (i == 0) {
                    filter.onDraw(texture, cubeBuffer, textureBuffer);
                } else if (i == size - 1) {
                    filter.onDraw(texture, this.cubeBuffer,(size % 2 == 0) ? this.flippedTextureBuffer : this.textureBuffer);
                } else {
                    filter.onDraw(texture, this.cubeBuffer, this.textureBuffer);
                }
                if (isNotLast && this.frameBufferTextures != null) {
                    GLES20.glBindFramebuffer(36160, 0);
                    // The texture attached to frameBuffers[i] becomes the input texture of filter
                    // i+1.
                    texture = this.frameBufferTextures[i];
                } else {
                    GLES20.glBindFramebuffer(36160, 0);
                }
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GlFilter filter : this.filters) {
            // Only direct children are initialized here, not the flattened mergedFilters.
            filter.onInitialized();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // A zero width or height is ignored entirely, leaving existing framebuffers and child
        // sizes untouched.
        if (width != 0 && height != 0) {
            if (this.frameBuffers != null) {
                releaseFramebuffers();
            }
            int size = this.filters.size();
            for (int i = 0; i < size; i++) {
                this.filters.get(i).onOutputSizeChanged(width, height);
            }
            if (this.mergedFilters != null && this.mergedFilters.size() > 0) {
                // One framebuffer per merged filter except the last: four merged filters get
                // three. The arrays are sized from mergedFilters at this moment, so filters added
                // afterwards need another size change before drawing.
                int size2 = this.mergedFilters.size() - 1;
                this.frameBuffers = new int[size2];
                this.frameBufferTextures = new int[size2];
                for (int i2 = 0; i2 < size2; i2++) {
                    GLES20.glGenFramebuffers(1, this.frameBuffers, i2);
                    GLES20.glGenTextures(1, this.frameBufferTextures, i2);
                    GLES20.glBindTexture(3553, this.frameBufferTextures[i2]);
                    // Allocates RGBA byte storage at the output size without uploading pixels;
                    // linear filtering and edge clamping are then set on it.
                    GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
                    GLES20.glTexParameterf(3553, 10240, 9729.0f);
                    GLES20.glTexParameterf(3553, 10241, 9729.0f);
                    GLES20.glTexParameterf(3553, 10242, 33071.0f);
                    GLES20.glTexParameterf(3553, 10243, 33071.0f);
                    GLES20.glBindFramebuffer(36160, this.frameBuffers[i2]);
                    // Attaches the texture as colour attachment 0 so a filter drawing into
                    // frameBuffers[i2] writes into frameBufferTextures[i2].
                    GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.frameBufferTextures[i2], 0);
                    GLES20.glBindTexture(3553, 0);
                    GLES20.glBindFramebuffer(36160, 0);
                }
            }
        }
    }

    public void addFilter(GlFilter filter) {
        if (filter != null) {
            this.filters.add(filter);
            updateMergedFilters();
        }
    }

    /**
     * Deleting and nulling both arrays makes onDraw skip drawing until onOutputSizeChanged
     * allocates again; a second call does nothing since nulls are skipped.
     */
    public void releaseFramebuffers() {
        int[] textures = this.frameBufferTextures;
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, this.frameBufferTextures, 0);
            this.frameBufferTextures = null;
        }
        int[] framebuffers = this.frameBuffers;
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, this.frameBuffers, 0);
            this.frameBuffers = null;
        }
    }

    /**
     * Rebuilds the list in place, first refreshing each nested group so its mergedFilters is
     * current; an empty nested group contributes nothing. A nested group that gains filters after
     * being added changes this list only when this group rebuilds.
     */
    public void updateMergedFilters() {
        if (this.filters != null) {
            if (this.mergedFilters == null) {
                this.mergedFilters = new ArrayList();
            } else {
                this.mergedFilters.clear();
            }
            // nested groups are flattened into a single list of filters
            for (GlFilter filter : this.filters) {
                if (filter instanceof FilterGroup) {
                    FilterGroup group = (FilterGroup) filter;
                    group.updateMergedFilters();
                    List<GlFilter> list = group.mergedFilters;
                    if (list != null && !list.isEmpty()) {
                        this.mergedFilters.addAll(list);
                    }
                } else {
                    this.mergedFilters.add(filter);
                }
            }
        }
    }
}
