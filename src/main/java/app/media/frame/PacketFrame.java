/*
 * Frame subtype that adds width and height to the inherited flags and timestamp. The no-argument
 * constructor builds an instance with zero flags, size and timestamp.
 */
package app.media.frame;

import com.obleno.recordlib.service.model.base.Frame;

public class PacketFrame extends Frame {
    public int height;
    public int width;

    public PacketFrame() {
        this(null, 0, 0, 0, 0L);
    }

    public PacketFrame(byte[] data, int flags, int width, int height, long timestamp) {
        super(null, timestamp, StreamType.AUDIO);
        this.flags = flags;
        this.width = width;
        this.height = height;
    }

    @Override
    public Frame b() {
        // The new instance gets c(this) first, then this frame's flags and both dimensions.
        PacketFrame videoFrame = new PacketFrame();
        videoFrame.c(this);
        videoFrame.flags = this.flags;
        videoFrame.width = this.width;
        videoFrame.height = this.height;
        return videoFrame;
    }
}
