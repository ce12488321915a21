package capture;

/** Takes the texture frames a capture surface produces, to publish them. */
public interface TextureFrameSink {
    void sendVideoFrame(int width, int height, int textureId, float[] transform, long timeStamp, String sideInfo,
            boolean oes);
}
