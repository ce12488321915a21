/*
 * Video frame that holds codec and layout details: dimensions, plane strides, slice height,
 * bitrate, frame rate, profile, key-frame state and codec name. EMPTY is one shared default
 * instance. copyFrom calls c() with the source and then transfers every field this class adds.
 */
package app.media.frame;

import com.obleno.recordlib.service.model.base.Frame;

public class VideoFrame2 extends Frame {
    public static final VideoFrame2 EMPTY = new VideoFrame2();
    public int bitrate;
    public int chromaStride;
    public int chromaWidth;
    public String codecName;
    public int frameIndex;
    public int frameRate;
    public int height;
    public boolean keyFrame;
    public int profile;
    public int sliceHeight;
    public int stride;
    public int width;

    public VideoFrame2() {
        super(null, 0, StreamType.VIDEO);
        // frameIndex starts at -1 and frameRate at 1, not zero. The other numeric fields start at
        // 0.
        this.frameIndex = -1;
        this.width = 0;
        this.height = 0;
        this.keyFrame = false;
        this.bitrate = 0;
        this.frameRate = 1;
        this.stride = 0;
        this.chromaStride = 0;
        this.chromaWidth = 0;
        this.sliceHeight = 0;
    }

    public void copyFrom(VideoFrame2 videoFrame2) {
        c(videoFrame2);
        this.width = videoFrame2.width;
        this.height = videoFrame2.height;
        this.keyFrame = videoFrame2.keyFrame;
        this.bitrate = videoFrame2.bitrate;
        this.frameRate = videoFrame2.frameRate;
        this.profile = videoFrame2.profile;
        this.stride = videoFrame2.stride;
        this.chromaStride = videoFrame2.chromaStride;
        this.chromaWidth = videoFrame2.chromaWidth;
        this.sliceHeight = videoFrame2.sliceHeight;
        this.codecName = videoFrame2.codecName;
        this.frameIndex = videoFrame2.frameIndex;
    }

    public void setSize(int i) {
        this.width = i;
        this.stride = i;
        // Width, stride and slice height all become i. Both chroma values become half of i by
        // integer division, so 1281 gives 640. Height is left unchanged.
        this.chromaStride = i / 2;
        this.chromaWidth = this.chromaStride;
        this.sliceHeight = i;
    }
}
