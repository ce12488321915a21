package app.media.frame;

import com.obleno.recordlib.service.model.base.Frame;

public class SampleFrame extends Frame {
    public int flags;
    public int height;
    public float[] samples;
    public long timestamp;
    public int width;
}
