/*
 * A composite stage with the same lifecycle as each child stage. It splits dispatched frames
 * between a video encoder and an audio encoder by frame type, and passes each child's callbacks
 * through to its own listener.
 */
package app.zalrenia;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;

import codec.AudioEncoder;
import codec.VideoEncoder;

/**
 * Routes frames to the video or audio stage by frame type and forwards the stages' callbacks.
 */
public class OxenRouter implements OxenComponent, OxenComponent.OxenComponentListener {
    public OxenComponent videoStage;
    public OxenComponent audioStage;
    public OxenComponentListener listener;

    @Override
    public void init() {
        // Each child gets this router as its listener before init, so callbacks raised during init
        // already reach the router.
        videoStage = new VideoEncoder();
        videoStage.setListener(this);
        videoStage.init();

        audioStage = new AudioEncoder();
        audioStage.setListener(this);
        audioStage.init();
    }

    @Override
    public void configure(OxenConfig config) {
        if (videoStage != null) {
            videoStage.configure(config);
        }
        if (audioStage != null) {
            audioStage.configure(config);
        }
    }

    @Override
    public void start() {
        if (videoStage != null) {
            videoStage.start();
        }
        if (audioStage != null) {
            audioStage.start();
        }
    }

    @Override
    public void stop() {
        if (videoStage != null) {
            videoStage.stop();
        }
        if (audioStage != null) {
            audioStage.stop();
        }
    }

    @Override
    public void dispatch(OxenFrame frame, OxenConfig config) {
        // Null frames and frames with a size of zero or less are dropped before any routing.
        if (frame == null || frame.size <= 0) {
            return;
        }
        switch (frame.frameType) {
            case VIDEO:
                if (videoStage != null) {
                    videoStage.dispatch(frame, config);
                }
                break;
            case AUDIO:
                if (audioStage != null) {
                    audioStage.dispatch(frame, config);
                }
                break;
            // Frames of any type other than VIDEO or AUDIO are ignored.
            default:
                break;
        }
    }

    @Override
    public void release() {
        if (videoStage != null) {
            // The listener is detached before release, so callbacks raised while releasing are not
            // forwarded. Nulling the field afterwards turns later lifecycle and dispatch calls
            // into no-ops through the null checks.
            videoStage.setListener(null);
            videoStage.release();
            videoStage = null;
        }
        if (audioStage != null) {
            audioStage.setListener(null);
            audioStage.release();
            audioStage = null;
        }
    }

    @Override
    public void setListener(OxenComponentListener listener) {
        // The listener may be replaced or set to null at any time; each forwarding callback reads
        // the current value.
        this.listener = listener;
    }

    @Override
    public void onFrame(OxenFrame frame, OxenConfig config) {
        // Child callbacks arriving with no listener set are dropped silently.
        if (listener != null) {
            listener.onFrame(frame, config);
        }
    }

    @Override
    public void onFrameSize(OxenFrame frame, int width, int height) {
        if (listener != null) {
            listener.onFrameSize(frame, width, height);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
