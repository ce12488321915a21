package camera;

import app.camera.task.VideoConfig;

/**
 * The recording settings of the camera page: its Params go into the video configuration the
 * camera controller records with, and the preview size, mode and audio switch are kept beside it.
 */
public class RecordingConfig extends VideoConfig {

    public static class Params {
        public int mode;
        public int previewResolution;
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
        public int frameRate;
        public int audioBitrate;
        public int encodeMethod;
        public int facing;
        public boolean enableAudio;
        public boolean frontMirror;
    }

    public final int mode;
    public final int previewResolution;
    public final boolean enableAudio;

    public RecordingConfig(Params params) {
        super(toOptions(params));
        this.mode = params.mode;
        this.previewResolution = params.previewResolution;
        this.enableAudio = params.enableAudio;
    }

    private static Options toOptions(Params params) {
        Options options = new Options();
        options.facing = params.facing;
        options.outWidth = params.videoWidth;
        options.outHeight = params.videoHeight;
        options.videoBitRate = params.videoBitrate;
        options.frameRate = params.frameRate;
        options.audioBitRate = params.audioBitrate;
        options.encodeMethod = params.encodeMethod;
        options.audioEnabled = params.enableAudio;
        options.mirror = params.frontMirror;
        return options;
    }
}
