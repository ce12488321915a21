package app.live.login;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;

import java.nio.ByteBuffer;

import app.media.frame.VideoFrame2;

/** Hands the frames that Zego renders outside the engine to the engine as I420 frames of the remote user. */
public class ZegoVideoRenderListener implements IZegoVideoRenderCallback {
    public final ZegoLiveEngine owner;

    public ZegoVideoRenderListener(ZegoLiveEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamId) {
        if (frame == null || streamId == null) {
            return;
        }
        String userId = owner.mRemoteStreamidList.get(streamId);
        int width = frame.width;
        int height = frame.height;
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] data = new byte[width * height + chromaWidth * chromaHeight * 2];
        int offset = copyPlane(frame.byteBuffers[0], frame.strides[0], width, height, data, 0);
        offset = copyPlane(frame.byteBuffers[1], frame.strides[1], chromaWidth, chromaHeight, data, offset);
        copyPlane(frame.byteBuffers[2], frame.strides[2], chromaWidth, chromaHeight, data, offset);
        VideoFrame2 videoFrame = new VideoFrame2();
        videoFrame.setData(data);
        videoFrame.timestamp = System.currentTimeMillis();
        videoFrame.width = width;
        videoFrame.height = height;
        videoFrame.stride = width;
        videoFrame.chromaStride = chromaWidth;
        videoFrame.chromaWidth = chromaWidth;
        videoFrame.sliceHeight = height;
        videoFrame.codecName = userId != null ? userId : streamId;
        owner.playerVideoOutput(videoFrame);
    }

    private static int copyPlane(ByteBuffer plane, int stride, int width, int height, byte[] out, int offset) {
        if (plane == null) {
            return offset + width * height;
        }
        ByteBuffer source = plane.duplicate();
        for (int row = 0; row < height; row++) {
            int start = row * stride;
            if (start + width > source.limit()) {
                break;
            }
            source.position(start);
            source.get(out, offset + row * width, width);
        }
        return offset + width * height;
    }
}
