/*
 * Frame subtype that only adds fields: dimensions, a texture id and float samples.
 */
package app.media.frame;

import com.obleno.recordlib.service.model.base.Frame;

public class SampleFrame extends Frame {
    public int height;
    public int textureId;
    public float[] samples;
    public int width;
}
